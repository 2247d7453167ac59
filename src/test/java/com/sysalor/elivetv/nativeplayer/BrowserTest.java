/*
 * Exercises NativePlayerActivity's two views under Robolectric: a file browser over the external
 * storage and a list of scanned folders that hold media. Before each test, a fixed tree of small
 * files is laid out, the saved folder list is deleted, and the activity is started; it opens on
 * the folder view, so each test begins after a fresh scan. Helpers find rows by title, long-press
 * them to open menus, pick menu items by index, and confirm dialogs. Work that runs on threads
 * (scans, deletes, thumbnails) is awaited by polling with waitFor, which idles the main looper
 * between checks.
 */
package com.sysalor.elivetv.nativeplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import com.sysalor.elivetv.AppLauncher;
import com.sysalor.elivetv.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

/** The file-browser tab (NativePlayerActivity): browse, file menus, scan, folders, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Robolectric's external storage directory; every test file is laid out under it.
	 */
	private final File ext = Environment.getExternalStorageDirectory();
	private final String root = ext.getAbsolutePath() + "/";
	private File saved;
	/**
	 * Kept so a test can take the activity through pause, stop and destroy before starting it
	 * again.
	 */
	private ActivityController<? extends NativePlayerActivity> controller;
	private NativePlayerActivity npa;

	@Before
	public void layFiles() throws Exception {
		AppLauncher.prepareDevice();
		// Each file holds three bytes. Only the media names are expected to show: notes.txt is
		// filtered out by the browser.
		for (String name : new String[] {"Movies/a.mp4", "Movies/b.avi", "Movies/Sub/c.mkv", "Movies/Sub/Deep/d.mp4",
				"music/song.mp3", "Pics/pic.jpg", "notes.txt", "x.mp4", "w.3gp"}) {
			File f = new File(ext, name);
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), new byte[] {1, 2, 3});
		}
		new File(ext, "uniplayer").mkdirs(); // MainActivity makes it at start
		// SAVE_PATH was fixed when the class loaded, in the storage of the first test that ran
		saved = new File((String) ReflectionHelpers.getStaticField(NativePlayerActivity.class, "SAVE_PATH"));
		// Deleting the saved folder list makes the start below scan instead of restoring.
		// savedFoldersAreRestoredAtTheNextStart relies on that scan having written the list again.
		saved.getParentFile().mkdirs();
		saved.delete();
		npa = start(NativePlayerActivity.class); // it opens on the Folders radio, so it scans
		// A null progressDialog marks the end of the scan.
		waitFor(() -> npa.progressDialog == null);
	}

	/** The Videos radio: the file browser at the storage root. */
	private void browse() {
		npa.videoListButton.performClick();
		idle();
	}

	private NativePlayerActivity start(Class<? extends NativePlayerActivity> c) {
		// The explicit intent targets the class passed in, and the idle lets tasks posted during
		// start run before the test looks at the activity.
		controller = Robolectric.buildActivity(c, new Intent(app, c)).setup();
		idle();
		return controller.get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls for up to 1000 × 10 ms, about 10 s, idling each time so results posted from worker
		// threads reach the views. The final assert turns a timeout into a test failure.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private ListView list() {
		return npa.mediaListView;
	}

	private List<String> rows() {
		List<String> t = new ArrayList<>();
		Adapter a = list().getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			Object o = a.getItem(i);
			// Folder rows are SearchedDir items, shown by directory path, and browser rows are
			// VedioItem items, shown by title, so one helper reads both lists.
			t.add(o instanceof SearchedDir ? ((SearchedDir) o).dirName : ((VedioItem) o).title);
		}
		return t;
	}

	private void tap(String row) {
		// The row is found by its title, so the test does not depend on list positions.
		list().performItemClick(null, rows().indexOf(row), 0);
		idle();
	}

	/** Long-presses a row, checks the press is consumed (no click follows) and the menu's rows, and picks one. */
	private void menu(String row, int items, int choice) {
		// A long press must return true; otherwise the list would also treat it as a click.
		assertTrue(list().getOnItemLongClickListener().onItemLongClick(list(), null, rows().indexOf(row), 0));
		pick(items, choice);
	}

	private static void pick(int items, int choice) {
		ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// Menus are checked by their number of items before picking one by index.
		assertEquals(items, menu.getItems().length);
		menu.clickOnItem(choice);
		idle();
	}

	private static void ok(String text) {
		// Null leaves the text field untouched, which suits delete confirmations that have nothing
		// to type. renameEditText is a static field holding the current dialog's text box.
		if (text != null) {
			FileOperationDialogs.renameEditText.setText(text);
		}
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private Intent started() {
		return shadowOf(npa).getNextStartedActivity();
	}

	private static void back(NativePlayerActivity a) {
		// onKeyDown is called directly so the activity's own back handling runs, without going
		// through dispatch.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** Starts a scan by the given action, checks its spinner, and waits for the folder rows. */
	private void scan(Runnable action) throws InterruptedException {
		action.run();
		Dialog d = ShadowDialog.getLatestDialog();
		// A scan must show a ProgressDialog while it runs and dismiss it when it ends.
		assertTrue(d instanceof ProgressDialog && d.isShowing());
		waitFor(() -> npa.progressDialog == null);
		assertFalse(d.isShowing());
	}

	private void checkFolders() {
		// Only folders with video files are listed, sorted by path, each ending in "/". Music and
		// Pics are absent even though they hold media files.
		assertEquals(Arrays.asList(root, root + "Movies/", root + "Movies/Sub/", root + "Movies/Sub/Deep/"), rows());
		String movies = AppLauncher.describe(list().getAdapter().getView(1, null, list()));
		// Movies counts 2 because only its own a.mp4 and b.avi count, not the files in Sub.
		assertTrue(movies, movies.contains("[Movies]") && movies.contains("[2" + app.getString(R.string.media_num) + "]"));
		assertEquals(2, ((SearchedDir) npa.searchedDirs.get(0)).vedioList.size()); // w.3gp, x.mp4
	}

	@SuppressWarnings("unchecked")
	private static List<PlayerEntity> playList(Intent i) {
		// The player receives the whole play list as a serializable List of PlayerEntity under
		// "list".
		return (List<PlayerEntity>) i.getSerializableExtra("list");
	}

	@Test
	public void browsesFoldersFirstEntersLeavesAndQuits() throws Exception {
		browse();
		// Folders come before files, names sort without regard to case (Movies, music, Pics,
		// uniplayer), and notes.txt is left out.
		List<String> top = Arrays.asList("Movies", "music", "Pics", "uniplayer", "w.3gp", "x.mp4");
		assertEquals(top, rows());
		tap("x.mp4");
		Intent play = started();
		// Playing sends the player action with the file as data, position 0, and a play list
		// starting with the same file.
		assertEquals("com.sysalor.nativeplayer", play.getAction());
		assertEquals(root + "x.mp4", play.getData().getPath());
		assertEquals(0, play.getIntExtra("currentPos", -1));
		assertEquals(root + "x.mp4", playList(play).get(0).path);

		// e.wav is written after the start, so it appears only if entering a folder lists it fresh
		// from disk.
		Files.write(new File(ext, "Movies/e.wav").toPath(), new byte[] {1});
		tap("Movies");
		// Inside a folder, row 0 is the parent path used to go back, then subfolders, then files.
		assertEquals(Arrays.asList(ext.getAbsolutePath(), "Sub", "a.mp4", "b.avi", "e.wav"), rows());
		// Row 2's view is passed in as a recycled view for row 4; the result must show e.wav and
		// nothing left over from a.mp4.
		String wav = AppLauncher.describe(list().getAdapter().getView(4, list().getAdapter().getView(2, null, list()), list()));
		assertTrue(wav, wav.contains("[e.wav]") && !wav.contains("a.mp4"));
		assertTrue(AppLauncher.describe(list().getAdapter().getView(0, null, list())).contains("[Back]"));
		list().performItemClick(null, 0, 0);
		assertEquals(top, rows());
		tap("Movies");
		tap("Sub");
		// Two backs from Sub return to the root. Back inside the tree only climbs and opens no
		// exit dialog.
		back(npa);
		back(npa);
		assertEquals(top, rows());
		assertNull(npa.exitDialog);

		// Back at the root opens the exit dialog. Cancel finishes the activity but leaves the
		// process running.
		back(npa);
		assertTrue(npa.exitDialog.isShowing());
		npa.exitDialog.findViewById(R.id.cancelButton).performClick();
		assertTrue(npa.isFinishing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		npa = start(NativePlayerActivity.class);
		browse();
		back(npa);
		// The quit button both finishes the activity and kills the process.
		npa.exitDialog.findViewById(R.id.quitButton).performClick();
		assertTrue(npa.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));

		new File(ext, "empty").mkdirs();
		// An adapter opened on a folder with no entries does not consume the back key.
		assertFalse(new FileBrowserAdapter(npa, root + "empty", 0, npa).onKey(null, KeyEvent.KEYCODE_BACK, null));
		tap("Movies");
		// The storage is emptied while Movies is open, so the next back climbs to a root with
		// nothing in it and is expected to show an empty list.
		for (File f : ext.listFiles()) {
			FileOperationDialogs.delFolder(f.getPath()); // the storage is emptied meanwhile
		}
		back(npa);
		assertEquals(0, list().getCount());
	}

	@Test
	public void fileMenuRenamesDeletesMovesToPrivateAndShares() throws Exception {
		browse();
		// The file menu has six items, used here by index: 0 play, 1 rename, 2 delete, 3 details,
		// 4 move to the private list, 5 share.
		menu("x.mp4", 6, 3);
		String details = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The details give the name without its extension and the format as the extension, each on
		// its own line.
		assertTrue(details, details.contains(app.getString(R.string.video_name) + "x\n")
				&& details.contains(app.getString(R.string.video_geshi) + "mp4\n"));

		menu("x.mp4", 6, 5);
		Intent share = started();
		// Sharing wraps an ACTION_SEND with the file as EXTRA_STREAM inside a chooser intent.
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(root + "x.mp4", ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

		menu("x.mp4", 6, 1);
		ok("y.mp4");
		// A rename changes both the file on disk and the row, so the new name can be played right
		// away.
		assertTrue(new File(ext, "y.mp4").exists() && !new File(ext, "x.mp4").exists());
		assertTrue(rows().contains("y.mp4") && !rows().contains("x.mp4"));
		menu("y.mp4", 6, 0);
		assertEquals(root + "y.mp4", started().getData().getPath());

		menu("y.mp4", 6, 2);
		ok(null);
		// The delete finishes off the main thread, so the test polls until the row disappears.
		waitFor(() -> !rows().contains("y.mp4"));
		assertFalse(new File(ext, "y.mp4").exists());

		menu("w.3gp", 6, 4);
		// Moving a file to the private list renames it without its extension (w.3gp becomes w) and
		// removes its row. The database keeps the new path and records "3gp" as its type.
		assertFalse(rows().contains("w.3gp")); // the moved file's row goes
		assertTrue(new File(ext, "w").exists() && !new File(ext, "w.3gp").exists());
		ArrayList<VedioItem> hidden = new ArrayList<>();
		new VideoCacheDbHelper(app).getPrivateList(hidden);
		assertEquals(1, hidden.size());
		assertEquals(root + "w", hidden.get(0).path);
		assertEquals("3gp", hidden.get(0).mimeType);
	}

	@Test
	public void audioAndPictureMenus() {
		// The third argument chooses the mode; 7 is used for the music folder and 8 for Pics.
		// Their menus have four items, where item 0 opens the file with an audio or image type.
		FileBrowserAdapter audio = new FileBrowserAdapter(npa, root + "music", 7, npa);
		assertTrue(audio.onItemLongClick(null, null, 0, 0));
		pick(4, 0);
		Intent play = started();
		assertEquals("audio/*", play.getType());
		assertEquals(root + "music/song.mp3", play.getData().getPath());

		FileBrowserAdapter pictures = new FileBrowserAdapter(npa, root + "Pics", 8, npa);
		pictures.onItemLongClick(null, null, 0, 0);
		pick(4, 0);
		Intent view = started();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("image/*", view.getType());
		pictures.onItemLongClick(null, null, 0, 0);
		pick(4, 1);
		// Picture item 1 renames the file, and the adapter's item takes the new title.
		ok("pic2.jpg");
		assertEquals("pic2.jpg", ((VedioItem) pictures.getItem(0)).title);
		assertTrue(new File(ext, "Pics/pic2.jpg").exists());
	}

	@Test
	public void scanShowsSortedFoldersWithCountsAndSurvivesACancel() throws Exception {
		npa.lastBackTime -= 3000; // the 3 s guard after the start's scan has passed
		// Menu.FIRST + 3 is the menu item that starts a scan.
		shadowOf(npa).clickMenuItem(Menu.FIRST + 3);
		assertTrue(npa.progressDialog.isShowing());
		Dialog first = npa.progressDialog;
		// Back on the progress dialog cancels the scan and dismisses the dialog.
		first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(first.isShowing());
		// the cancelled worker ends with its result message (it may have walked everything already)
		waitFor(() -> list().getVisibility() == View.VISIBLE || npa.emptyText.getText().length() > 0);
		npa.lastBackTime -= 3000; // the 3 s guard has passed

		scan(() -> shadowOf(npa).clickMenuItem(Menu.FIRST + 3));
		checkFolders();
		// A finished scan writes the folder list to SAVE_PATH.
		assertTrue(saved.length() > 0);
	}

	@Test
	public void savedFoldersAreRestoredAtTheNextStart() throws Exception {
		// The scan in layFiles has already written the list.
		assertTrue(saved.length() > 0);
		controller.pause().stop().destroy();
		FileOperationDialogs.delFolder(root + "Movies/Sub"); // the restored list is not checked on disk
		npa = start(NativePlayerActivity.class);
		// No progress dialog means the list was restored from the file without a scan. The rows
		// still show Movies/Sub, which was deleted first.
		assertNull(npa.progressDialog);
		checkFolders();
		// Index 1 is the Movies folder. Its restored items keep lasttime equal to the file's
		// modification time.
		VedioItem a = (VedioItem) ((SearchedDir) npa.searchedDirs.get(1)).vedioList.get(0);
		assertEquals(new File(a.path).lastModified(), a.lasttime);
	}

	@Test
	public void folderPlaysFromItsListAndKeepsBothListsInStep() throws Exception {
		tap(root + "Movies/");
		// Opening a folder shows its name bar and a list of its two files.
		assertEquals(View.VISIBLE, npa.dirNameLayout.getVisibility());
		assertEquals("Movies", npa.dirNameText.getText().toString());
		SearchedDir dir = npa.currentDir;
		assertEquals(2, list().getAdapter().getCount());

		list().performItemClick(null, 1, 0);
		Intent play = started();
		// Playing a row passes its position and the whole folder as the play list, so both files
		// are queued.
		assertEquals(1, play.getIntExtra("currentPos", -1));
		assertEquals(((VedioItem) dir.vedioList.get(1)).path, playList(play).get(1).path);
		assertEquals(2, playList(play).size());

		String first = ((VedioItem) dir.vedioList.get(0)).title;
		menu(first, 6, 1);
		// The folder keeps two parallel lists: vedioList holds the rows and transList holds the
		// play list. A rename must update both at the same index.
		ok("r.mp4"); // the row and the play list are both renamed
		assertTrue(new File(ext, "Movies/r.mp4").exists());
		assertEquals("r.mp4", ((VedioItem) dir.vedioList.get(0)).title);
		assertEquals(root + "Movies/r.mp4", ((PlayerEntity) dir.transList.get(0)).path);

		menu("r.mp4", 6, 2);
		ok(null);
		// The delete completes off the main thread; the test waits until the folder's list shrinks
		// to one entry.
		waitFor(() -> dir.vedioList.size() == 1);
		assertFalse(new File(ext, "Movies/r.mp4").exists());
		list().performItemClick(null, 0, 0);
		play = started();
		assertEquals(((VedioItem) dir.vedioList.get(0)).path, playList(play).get(0).path); // the play list follows the rename

		back(npa);
		// Back from a folder closes the name bar and shows the four folder rows again, without an
		// exit dialog.
		assertEquals(View.GONE, npa.dirNameLayout.getVisibility());
		assertEquals(4, rows().size());
		assertNull(npa.exitDialog);
	}

	@Test
	public void folderMenuPlaysAllRenamesShowsDetailsAndDeletesNested() throws Exception {
		// The folder menu has four items: 0 play all, 1 rename, 2 delete, 3 details. The file
		// count in the details counts only the folder's own files.
		menu(root + "Movies/", 4, 3);
		String details = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(details, details.contains(app.getString(R.string.dir_name) + "Movies\n")
				&& details.contains(app.getString(R.string.dir_files) + "2\n"));

		menu(root + "Movies/", 4, 0);
		Intent play = started();
		// Playing a whole folder sets isPlayInLine and queues its two files.
		assertTrue(play.getBooleanExtra("isPlayInLine", false));
		assertEquals(2, playList(play).size());

		menu(root + "Movies/", 4, 1);
		ok("Films");
		assertTrue(rows().contains(root + "Films/"));
		// Renaming a folder moves its whole tree on disk; the play list paths of the renamed
		// folder now start under Films/.
		assertTrue(new File(ext, "Films/Sub/Deep/d.mp4").exists() && !new File(ext, "Movies").exists());
		SearchedDir films = (SearchedDir) npa.searchedDirs.get(rows().indexOf(root + "Films/"));
		assertTrue(((PlayerEntity) films.transList.get(0)).path.startsWith(root + "Films/"));

		menu(root + "Films/", 4, 2);
		ok(null);
		// Deleting a folder removes it and its subfolders; the row disappears only once the worker
		// has finished.
		waitFor(() -> !rows().contains(root + "Films/"));
		assertFalse(new File(ext, "Films").exists());
	}

	@Test
	public void acceptTakesMediaFilesAndFoldersByMode() {
		FileBrowserAdapter browse = new FileBrowserAdapter(npa, root, 0, npa);
		for (String name : new String[] {"Movies", "a.MKV", "a.rmvb", "song.mp3", "pic.jpg"}) {
			// Mode 0 accepts folders and media extensions in any letter case.
			assertTrue(name, browse.accept(ext, name));
		}
		for (String name : new String[] {".a.mp4", "clip", "clip.", "notes.txt"}) {
			// Names starting with a dot, names without an extension, names with an empty
			// extension, and non-media files are all rejected.
			assertFalse(name, browse.accept(ext, name));
		}
		FileBrowserAdapter mp4Only = new FileBrowserAdapter(npa, root, 1, npa);
		// Mode 1 is narrower: it accepts m4v but rejects avi, while mode 7 accepts the audio
		// extension amr.
		assertTrue(mp4Only.accept(ext, "a.m4v"));
		assertFalse(mp4Only.accept(ext, "a.avi"));
		assertTrue(new FileBrowserAdapter(npa, root, 7, npa).accept(ext, "a.amr"));
	}

	// The engine fills a folder's rows: thumbnail, duration and details, cached for the next listing.
	@Test
	public void folderRowsGetThumbnailsAndDetailsFromTheEngine() throws Exception {
		File clip = new File(ext, "Movies/clip.mp4");
		// ffmpeg makes a 3 s, 160x120, 10 fps test pattern, so the expected duration, size and
		// frame rate below are known.
		new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=duration=3:size=160x120:rate=10",
				"-pix_fmt", "yuv420p", clip.getPath()).start().waitFor();
		npa.lastBackTime -= 3000;
		scan(() -> shadowOf(npa).clickMenuItem(Menu.FIRST + 3));
		tap(root + "Movies/");
		VedioItem item = (VedioItem) npa.currentDir.vedioList.get(rows().indexOf("clip.mp4"));
		// Thumbnails and details are filled in by a worker; the wait lasts until the list renders,
		// the thumbnail exists, and AppConfig.threadIsOn is false.
		waitFor(() -> AppLauncher.describe(list()) != null && item.thumbnailPath != null && !AppConfig.threadIsOn);

		assertEquals("3" + app.getString(R.string.second), item.time);
		assertEquals("160 X 120", item.scale);
		assertEquals("10fps", item.frameRate);
		assertTrue(item.thumbnailPath.startsWith(AppConfig.IMAGE_CACHE_PATH) && new File(item.thumbnailPath).length() > 0);
		// The result is cached in the database under the hash code of the file path, so a later
		// listing can reuse the thumbnail.
		assertEquals(item.thumbnailPath, new VideoCacheDbHelper(app).getVideoInfoByName(clip.getPath().hashCode()).thumbnailPath);
		menu("clip.mp4", 6, 3);
		String details = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(details, details.contains("160 X 120") && details.contains(item.codeRate) && details.contains("10fps"));
	}
}
