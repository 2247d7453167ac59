/*
 * Exercises the editor tab: EditorListActivity picks sources through TrimFileManager, TrimActivity
 * chooses a range, and Trim2Activity runs the edit. ffmpeg builds real test videos in the external
 * storage, and ffprobe measures the results. Trim2Activity works off the main thread, so runEdit
 * polls until it finishes or a dialog appears, idling the looper in between. Edit modes are
 * numbers carried in "trimsplitmode": 0 keep, 1 cut, 2 split, 3 merge, and 4 to 6 give mp3, jpg
 * and aac results. Times are passed in milliseconds.
 */
package com.sysalor.elivetv.nativeplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ListView;

import com.sysalor.elivetv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.time.Duration;

/** The editor tab: pick a source, run each edit through the engine, results and "my works". */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** A test video made by ffmpeg in the external storage: a pattern with a tone. */
	static File video(String name, int seconds, String size) throws Exception {
		// The name may include folders, such as DCIM/a.mp4, which are created first.
		File f = new File(Environment.getExternalStorageDirectory(), name);
		f.getParentFile().mkdirs();
		// A 25 fps test pattern with a sine tone, encoded as mpeg4 video with aac audio. -shortest
		// ends the file at the shorter input, and -y overwrites any earlier file of the same name.
		run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=" + size + ":rate=25",
				"-f", "lavfi", "-i", "sine=duration=" + seconds, "-c:v", "mpeg4", "-c:a", "aac", "-shortest", f.getPath());
		return f;
	}

	static String run(String... cmd) throws Exception {
		// stderr is merged into stdout, and only the first line of output is returned (null if
		// there is none) after the process exits.
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
		p.waitFor();
		return out;
	}

	static double duration(String path) throws Exception {
		// ffprobe prints the container duration in seconds as a bare number, for example 2.000000.
		return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", path));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent edit(String url, int mode, int start, int end) {
		return new Intent(RuntimeEnvironment.getApplication(), Trim2Activity.class).putExtra("name", new File(url).getName())
				.putExtra("url", url).putExtra("trimsplitmode", mode).putExtra("starttime", start).putExtra("endtime", end)
				.putExtra("audioonly", mode >= 4 && mode != 5 ? 1 : 0);
	}

	/** Starts Trim2Activity and lets the job run until it finishes or a dialog shows. */
	static Trim2Activity runEdit(Intent intent) throws Exception {
		// Clearing old dialogs stops a dialog left from an earlier edit from ending the loop at
		// once.
		ShadowAlertDialog.reset();
		Trim2Activity a = Robolectric.buildActivity(Trim2Activity.class, intent).setup().get();
		// Waits for up to 600 × 50 ms, about 30 s. No assert is made here, so callers check
		// trimFinished or the dialog themselves.
		for (int i = 0; i < 600 && !a.trimFinished && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			Thread.sleep(50);
			idle();
		}
		return a;
	}

	static AlertDialog dialog() {
		// Idles first so a dialog posted to the looper is shown before it is looked up.
		idle();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	static void click(AlertDialog d, int button) {
		d.getButton(button).performClick();
		idle();
	}

	/** Taps the row of the list whose item has this title. */
	static void tap(ListView list, String title) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (title.equals(((VedioItem) list.getAdapter().getItem(i)).title)) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		// A missing title fails the test instead of tapping the wrong row.
		throw new AssertionError(title + " not listed");
	}

	/** The picker's answer for a tapped file, handed back to the editor as the system would. */
	static void pick(EditorListActivity editor, int sourceItem, String title) {
		// Source item 0 is the gallery, which sends isGallery 1; any other item sends 0.
		shadowOf(dialog()).clickOnItem(sourceItem);
		Intent pick = shadowOf(editor).getNextStartedActivity();
		assertEquals(sourceItem == 0 ? 1 : 0, pick.getIntExtra("isGallery", -1));
		// The picker is built from the intent the editor started, and tapping a file finishes it
		// with a result.
		TrimFileManager manager = Robolectric.buildActivity(TrimFileManager.class, pick).setup().get();
		tap((ListView) manager.findViewById(R.id.trim_file_list), title);
		assertTrue(manager.isFinishing());
		// The picker's result is handed to the editor as the system would deliver it, so the
		// editor's result handling runs.
		shadowOf(editor).receiveResult(pick, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
	}

	@Test
	public void editButtonAndFileManagerOpenTheTrimScreen() throws Exception {
		File src = video("clip.mp4", 1, "32x32");
		EditorListActivity editor = Robolectric.buildActivity(EditorListActivity.class).setup().get();
		editor.findViewById(R.id.editor_split).performClick();
		pick(editor, 1, "clip.mp4");
		Intent trim = shadowOf(editor).getNextStartedActivity();
		assertEquals(TrimActivity.class.getName(), trim.getComponent().getClassName());
		assertEquals(src.getPath(), trim.getStringExtra("url"));
		assertEquals("clip.mp4", trim.getStringExtra("name"));
		// The split button sends mode 2 to TrimActivity.
		assertEquals(2, trim.getIntExtra("trimsplitmode", -1));
	}

	/** Drags the thumb at fromX to toX as a finger would. */
	static void drag(View bar, float fromX, float toX) {
		// Down, move, then up at the same height, with both times 0.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 20, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, 20, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 20, 0));
	}

	@Test
	public void trimScreenRangeGoesToTheKeepOrCutEdit() throws Exception {
		File src = video("t.mp4", 4, "32x32");
		// The fake player reports a 4000 ms duration, which sets the length of the seek bar.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
		Intent intent = new Intent(app, TrimActivity.class).putExtra("name", "t.mp4").putExtra("url", src.getPath())
				.putExtra("trimsplitmode", 0);
		TrimActivity t = Robolectric.buildActivity(TrimActivity.class, intent).setup().get();
		// The device's part: the video surface comes up, then the player runs for a while.
		for (SurfaceHolder.Callback cb : shadowOf(t.mSurfaceViewDef).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(t.mSurfaceHolderDef);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		View bar = ReflectionHelpers.getField(t.controlPanal, "seekBar");
		// The thumbs start at x 6 and 406, so the 400 px track spans the 4000 ms clip at 10 ms per
		// pixel. Moving each thumb 100 px inward gives 1000 and 3000 ms.
		bar.layout(0, 0, 412, 40);
		drag(bar, 6, 106);
		drag(bar, 406, 306);
		((View) ReflectionHelpers.getField(t.controlPanal, "tabTrim")).performClick();
		((View) ReflectionHelpers.getField(t.controlPanal, "trimOutButton")).performClick();
		// Item 1 of the trim-out dialog sends mode 1 (cut) to Trim2Activity with the chosen range.
		shadowOf(dialog()).clickOnItem(1);
		Intent cut = shadowOf(t).getNextStartedActivity();
		assertEquals(Trim2Activity.class.getName(), cut.getComponent().getClassName());
		assertEquals(1, cut.getIntExtra("trimsplitmode", -1));
		assertEquals(1000, cut.getIntExtra("starttime", -1));
		assertEquals(3000, cut.getIntExtra("endtime", -1));
		assertEquals(src.getPath(), cut.getStringExtra("url"));
	}

	@Test
	public void mergeAsksForTwoGalleryFilesAndJoinsThem() throws Exception {
		// Only the first file is in DCIM. Both are picked through the gallery, and their 2 s and 1
		// s lengths should merge into 3 s.
		File first = video("DCIM/a.mp4", 2, "64x48");
		File second = video("b.mp4", 1, "64x48");
		EditorListActivity editor = Robolectric.buildActivity(EditorListActivity.class).setup().get();
		editor.findViewById(R.id.editor_merge).performClick();
		pick(editor, 0, "a.mp4");
		// After the first pick, the editor stores the file, clears isMergeFirstFile, and waits for
		// the second pick.
		assertFalse(AppConfig.isMergeFirstFile);
		assertNull(shadowOf(editor).getNextStartedActivity());
		pick(editor, 0, "b.mp4");
		Intent merge = shadowOf(editor).getNextStartedActivity();
		assertEquals(Trim2Activity.class.getName(), merge.getComponent().getClassName());
		assertEquals(3, merge.getIntExtra("trimsplitmode", -1));

		Trim2Activity a = runEdit(merge);
		assertTrue(a.trimFinished);
		assertEquals(a.mergeDonePrefix + a.outputPath, a.progressText.getText().toString());
		assertEquals(3.0, duration(a.outputPath), 0.3);
	}

	@Test
	public void eachModeWritesItsResultIntoTheEditorFolder() throws Exception {
		String src = video("src.mp4", 4, "64x48").getPath();
		// The expected suffix and length for each mode, with the source trimmed at 1000 to 3000 ms
		// of a 4 s clip. Keep and cut both leave 2 s, split's first part is 1 s, and merge (mode
		// 3, null) is skipped because it needs a second file.
		String[] kinds = {".mp4", ".mp4", "_1.mp4", null, ".mp3", ".jpg", ".aac"};
		double[] lengths = {2, 2, 1, 0, 2, 0, 2};
		for (int mode = 0; mode < kinds.length; mode++) {
			if (kinds[mode] == null) {
				continue;
			}
			// Clearing the flag first shows that this edit set it.
			AppConfig.needUpdateList = false;
			Trim2Activity a = runEdit(edit(src, mode, 1000, 3000));
			assertTrue("mode " + mode, a.trimFinished);
			assertTrue(AppConfig.needUpdateList);
			assertTrue(a.outputPath, a.outputPath.startsWith(AppConfig.EDITOR_OUTPUT_PATH + "src_"));
			assertTrue(a.outputPath, a.outputPath.endsWith(kinds[mode]));
			assertEquals(View.VISIBLE, a.shareButton.getVisibility());
			if (mode == 5) {
				FileInputStream in = new FileInputStream(a.outputPath);
				// 0xFF 0xD8 is the start-of-image marker of a JPEG file.
				assertEquals(0xFF, in.read());
				assertEquals(0xD8, in.read());
				in.close();
			} else {
				assertEquals("mode " + mode, lengths[mode], duration(a.outputPath), 0.3);
			}
			if (mode == 2) {
				assertTrue(a.secondOutputPath.endsWith("_2.mp4"));
				// Split's second part runs from 1000 ms to the end of the 4 s source: 3 s.
				assertEquals(3, duration(a.secondOutputPath), 0.3);
			}
		}
	}

	@Test
	public void splitResultIsPlayedRenamedAndSharedByChoice() throws Exception {
		String src = video("s.mp4", 2, "32x32").getPath();
		Trim2Activity a = runEdit(edit(src, 2, 1000, 2000));
		// A finished split lists both output paths, each followed by a newline.
		assertEquals(a.splitDonePrefix + a.outputPath + "\n" + a.secondOutputPath + "\n", a.progressText.getText().toString());
		a.playButton.performClick();
		shadowOf(dialog()).clickOnItem(1);
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals("com.sysalor.nativeplayer", play.getAction());
		assertEquals("file://" + a.secondOutputPath, play.getDataString());
		a.shareButton.performClick();
		shadowOf(dialog()).clickOnItem(0);
		Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(new File(a.outputPath), new File(((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));
		a.openButton.performClick();
		shadowOf(dialog()).clickOnItem(0);
		// The rename field starts with the name without .mp4; the typed name gets the extension
		// back and stays in the editor folder.
		assertEquals(new File(a.outputPath).getName().replace(".mp4", ""), Trim2Activity.renameInput.getText().toString());
		Trim2Activity.renameInput.setText("first"); // the extension stays
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(new File(AppConfig.EDITOR_OUTPUT_PATH, "first.mp4").getPath(), a.outputPath);
		assertTrue(new File(a.outputPath).isFile());
		a.playButton.performClick();
		shadowOf(dialog()).clickOnItem(0);
		assertEquals("file://" + a.outputPath, shadowOf(a).getNextStartedActivity().getDataString());
		a.closeButton.performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void engineFailuresShowTheirMessageAndLeaveNoOutput() throws Exception {
		String src = video("e.mp4", 1, "32x32").getPath();
		String missing = src + ".gone";
		// Three failures: a merge with a second video of a different size (640x360 against 32x32),
		// a trim of a missing file, and an mp3 extract from a missing file.
		Intent[] jobs = {edit(src, 3, 0, 0).putExtra("url2", video("wide.mp4", 1, "640x360").getPath()), edit(missing, 0, 0, 1000), edit(missing, 4, 0, 1000)};
		int[] messages = {R.string.cannotmerge, R.string.trimwriteerror, R.string.savemp3error};
		for (int i = 0; i < jobs.length; i++) {
			Trim2Activity a = runEdit(jobs[i]);
			AlertDialog d = dialog();
			assertEquals(app.getString(messages[i]), shadowOf(d).getMessage().toString());
			// Each failure clears progressTask and leaves no output, and OK closes the screen.
			assertNull(a.progressTask);
			assertFalse(new File(a.outputPath).exists());
			click(d, DialogInterface.BUTTON_POSITIVE);
			assertTrue(a.isFinishing());
			assertFalse(a.trimFinished);
		}
	}

	@Test
	public void progressShowsPercentAndSplitPartAndCloseCancelsTheJob() throws Exception {
		// A 30 s source keeps the job running long enough to see a percentage before it is closed.
		String src = video("long.mp4", 30, "320x240").getPath();
		ShadowAlertDialog.reset();
		ActivityController<Trim2Activity> c = Robolectric.buildActivity(Trim2Activity.class, edit(src, 1, 1000, 2000)).setup();
		Trim2Activity a = c.get();
		// Polls for up to 100 × 50 ms for the output file to appear, a sign that the engine has
		// started writing.
		for (int i = 0; i < 100 && !new File(a.outputPath).exists(); i++) {
			Thread.sleep(50);
		}
		idle();
		assertTrue(a.progressText.getText().toString().matches("\\d+%"));
		a.closeButton.performClick();
		AlertDialog d = dialog();
		// Close while running asks for confirmation; OK finishes the activity.
		assertEquals(app.getString(R.string.confirm_exit), shadowOf(d).getMessage().toString());
		click(d, DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
		c.destroy();
		Thread.sleep(1500);
		idle();
		// After destroy and a 1.5 s wait, the partial output must be gone and the job must not be
		// marked finished.
		assertFalse(new File(a.outputPath).exists());
		assertFalse(a.trimFinished);

		a.trimMode = 2;
		a.progress = 40;
		// The handler rebuilds the text from the fields. In split mode it shows the part and the
		// percent, so progress 40 gives the prefix followed by "1:40%".
		a.handler.sendEmptyMessage(0);
		idle();
		assertEquals(a.splitProgressPrefix + "1:40%", a.progressText.getText().toString());
	}

	@Test
	public void myWorksListsResultsByKindAndRelistsAfterAnEdit() throws Exception {
		File dir = new File(AppConfig.EDITOR_OUTPUT_PATH);
		dir.mkdirs();
		// The folder is emptied first, so the counts below cover only the three files made here.
		for (File f : dir.listFiles()) {
			f.delete();
		}
		File clip = video("c.mp4", 1, "32x32");
		clip.renameTo(new File(dir, "c.mp4"));
		// c.jpg and c.mp3 are empty files; only the kind of list they land in is checked.
		new java.io.FileOutputStream(new File(dir, "c.jpg")).close();
		new java.io.FileOutputStream(new File(dir, "c.mp3")).close();
		EditorListActivity editor = Robolectric.buildActivity(EditorListActivity.class).setup().get();
		editor.findViewById(R.id.editor_works).performClick();
		shadowOf(dialog()).clickOnItem(0);
		Intent works = shadowOf(editor).getNextStartedActivity();
		// Item 0 of the works dialog opens the video list (entrytype 1), which shows only c.mp4.
		assertEquals(1, works.getIntExtra("entrytype", -1));
		ActivityController<EditorAchieveListActivity> c = Robolectric.buildActivity(EditorAchieveListActivity.class, works).setup();
		ListView list = (ListView) c.get().findViewById(R.id.achieve_list);
		assertEquals(1, list.getAdapter().getCount());
		tap(list, "c.mp4");
		assertEquals("file://" + dir.getPath() + "/c.mp4", shadowOf(c.get()).getNextStartedActivity().getDataString());
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		// The long-press menu has one row for each entry of the video_dialog_message array.
		assertEquals(app.getResources().getStringArray(R.array.video_dialog_message).length, dialog().getListView().getCount());

		new File(dir, "c.mp4").renameTo(new File(dir, "d.mp4"));
		AppConfig.needUpdateList = true;
		// With needUpdateList set, a pause and resume relists the folder and clears the flag, so
		// the renamed d.mp4 replaces c.mp4.
		c.pause().resume();
		assertFalse(AppConfig.needUpdateList);
		assertEquals("d.mp4", ((VedioItem) list.getAdapter().getItem(0)).title);
		new File(dir, "d.mp4").delete();
		AppConfig.needUpdateList = true;
		c.pause().resume();
		assertEquals(0, list.getCount());

		// entrytype 3 lists pictures, where c.jpg is the only entry.
		Intent pictures = new Intent(app, EditorAchieveListActivity.class).putExtra("entrytype", 3);
		list = (ListView) Robolectric.buildActivity(EditorAchieveListActivity.class, pictures).setup().get().findViewById(R.id.achieve_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("c.jpg", ((VedioItem) list.getAdapter().getItem(0)).title);
	}
}
