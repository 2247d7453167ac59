package com.sysalor.elivetv.nativeplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * The native engine through AppConfig's wrappers, on short videos made here with ffmpeg: a thumbnail
 * with the file's details, each edit mode, and the statuses of failed edits.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeEngineTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String video(String name, int seconds, String size) throws Exception {
        String path = new File(folder.getRoot(), name).getPath();
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=" + size + ":rate=10",
                "-f", "lavfi", "-i", "sine=duration=" + seconds, "-shortest", path);
        return path;
    }

    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes()).trim();
        process.waitFor();
        return out;
    }

    /** ffprobe's "format_name|duration" of a file, e.g. "mp3|1.044898". */
    private static String[] probe(String path) throws Exception {
        return run("ffprobe", "-v", "error", "-show_entries", "format=format_name,duration", "-of", "compact=p=0:nk=1", path).split("\\|");
    }

    @Test
    public void thumbnailAndDetailsOfAVideo() throws Exception {
        VedioItem item = new VedioItem();
        item.path = video("clip one.mp4", 3, "160x120");
        item.thumbnail = Bitmap.createBitmap(67, 50, Bitmap.Config.RGB_565);

        assertEquals(3000, AppConfig.getThumbnailExt(67, 50, item), 50);
        assertEquals(160, AppConfig.getVideoWidthExt());
        assertEquals(120, AppConfig.getVideoHeightExt());
        assertEquals(10, AppConfig.getFramerateExt());
        assertTrue(AppConfig.getBitrateExt() > 1000);
        Set<Integer> colours = new HashSet<Integer>();
        for (int x = 0; x < 67; x += 3) {
            colours.add(item.thumbnail.getPixel(x, 25));
        }
        assertTrue("test pattern drawn: " + colours, colours.size() > 4);
    }

    @Test
    public void eachEditModeWritesItsResult() throws Exception {
        String source = video("source.mp4", 3, "160x120");
        // mode, output name, ffprobe format, duration in s; the split comes last, its second part is checked below
        Object[][] modes = {
                {0, "keep.mp4", "mov,mp4,m4a,3gp,3g2,mj2", 1.0},
                {1, "cut.mp4", "mov,mp4,m4a,3gp,3g2,mj2", 2.0},
                {3, "merged.mp4", "mov,mp4,m4a,3gp,3g2,mj2", 6.0},
                {4, "sound.mp3", "mp3", 1.0},
                {5, "snap.jpg", "image2", 0.04},
                {6, "sound.aac", "aac", 1.0},
                {2, "part1.mp4", "mov,mp4,m4a,3gp,3g2,mj2", 1.0}};
        for (Object[] mode : modes) {
            String out = new File(folder.getRoot(), (String) mode[1]).getPath();
            String out2 = new File(folder.getRoot(), "part2.mp4").getPath();
            AppConfig.startVideoTrim(source, source, out, out2, 1000, 2000, (Integer) mode[0], 0, 0);
            assertEquals(100, AppConfig.getTrimProgress());
            assertEquals(0, AppConfig.getMergeSupported());
            String[] result = probe(out);
            assertEquals(mode[1] + "", mode[2], result[0]);
            assertEquals(mode[1] + "", (Double) mode[3], Double.parseDouble(result[1]), 0.1);
        }
        assertEquals(1, AppConfig.getSplitFileIndex());
        assertEquals(2.0, Double.parseDouble(probe(new File(folder.getRoot(), "part2.mp4").getPath())[1]), 0.1);
    }

    @Test
    public void failedEditsReportTheirStatus() throws Exception {
        String source = video("source.mp4", 2, "160x120");
        String other = video("other size.mp4", 2, "320x240");
        File missing = new File(folder.getRoot(), "no such folder");

        AppConfig.startVideoTrim(source, other, new File(folder.getRoot(), "merged.mp4").getPath(), null, 0, 0, 3, 0, 0);
        assertEquals(1, AppConfig.getMergeSupported());
        // The source's track is aac, which cannot be kept as amr.
        AppConfig.startVideoTrim(source, null, new File(folder.getRoot(), "sound.amr").getPath(), null, 0, 1000, 7, 0, 0);
        assertEquals(2, AppConfig.getMergeSupported());
        AppConfig.startVideoTrim(source, null, new File(missing, "sound.mp3").getPath(), null, 0, 1000, 4, 0, 0);
        assertEquals(4, AppConfig.getMergeSupported());
        assertTrue(AppConfig.getTrimProgress() < 100);
    }
}
