package com.sysalor.elivetv.nativeplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The statuses of failed edits, through AppConfig's wrappers, on short videos made here with ffmpeg
 * (the edits themselves run end to end in EditorTest, thumbnails and details in BrowserTest).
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
