/*
 * Drives SettingActivity under Robolectric by tapping list rows and pressing dialog buttons, then
 * reads the results from shadows: started intents, toasts, the latest dialog and sent broadcasts.
 * Rows 0 to 3 are the private-list password, about, update check and pro info. Update checks go to
 * a local UpdateServer whose URL is placed in the SUS.SERVER_PROPERTY system property. Because the
 * check runs off the main thread, the tests poll SUS.isVersionUpdateStarted before idling the
 * looper and asserting.
 */
package com.sysalor.elivetv.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.lps.sus.SUS;
import com.lenovo.lps.sus.server.UpdateServer;
import com.sysalor.elivetv.AppLauncher;
import com.sysalor.elivetv.R;
import com.sysalor.elivetv.nativeplayer.AppConfig;
import com.sysalor.elivetv.nativeplayer.PrivateListActivity;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Settings tab rows, its password, update check, quit dialog and the first-run guide. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * The action of the broadcast sent for a downloaded update; updateBroadcasts keeps only
	 * intents with this action.
	 */
	private static final String UPDATE = "com.lenovo.lps.sus.ACTION_UPDATE";
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void clearServer() {
		// System properties are shared across the whole JVM, so clearing this stops one test's
		// server URL from reaching the next test.
		System.clearProperty(SUS.SERVER_PROPERTY);
	}

	private static SettingActivity settings() {
		// setup() takes the activity through create, start and resume, so the list and its adapter
		// exist before any row is tapped.
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	private static void idle() {
		// Runs the tasks queued on the main looper, such as button handlers posted by dialogs and
		// the toasts they raise.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AlertDialog tapRow(SettingActivity activity, int row) {
		ListView list = (ListView) activity.findViewById(R.id.list_view);
		// Robolectric lays nothing out, so the row view is built from the adapter. The position is
		// passed as both position and id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		// This is the most recent dialog shown. It is the one opened by this tap only if the tap
		// opened a dialog at all.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/** Types into the row-0 password dialog and presses OK. */
	private static void enterPassword(SettingActivity activity, String pwd) {
		// Row 0 both creates the password and asks for it; fileNameTv is the text field used for
		// the password.
		AlertDialog dialog = tapRow(activity, 0);
		((EditText) dialog.findViewById(R.id.fileNameTv)).setText(pwd);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private String version() throws Exception {
		// The versionName of the installed package, which the about title and help text are
		// expected to end with.
		return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
	}

	@Test
	public void privateListAsksToCreateThenForItsPassword() {
		SettingActivity activity = settings();
		// Input made only of spaces counts as empty, so a toast appears and nothing starts.
		enterPassword(activity, "   ");
		assertEquals(activity.getString(R.string.input_cannot_empty), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// The first real entry creates the password and opens the private list at once. The later
		// check accepts "1234", so the padding spaces here are trimmed before the password is
		// stored.
		enterPassword(activity, " 1234 ");
		assertEquals(PrivateListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		AlertDialog ask = tapRow(activity, 0);
		// Once a password exists, the same row shows a field hinted to ask for it.
		assertEquals(activity.getString(R.string.inputpassword), ((EditText) ask.findViewById(R.id.fileNameTv)).getHint().toString());
		// A wrong password only shows the error toast; no activity starts.
		enterPassword(activity, "123");
		assertEquals(activity.getString(R.string.pwderror), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		enterPassword(activity, "1234");
		assertEquals(PrivateListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aboutIsTheFreeEditionsAndGetProExplainsThePro() throws Exception {
		SettingActivity activity = settings();
		AlertDialog about = tapRow(activity, 1);
		// The title is the about string, one space, then versionName.
		assertEquals(activity.getString(R.string.aboutuniplayer2) + " " + version(), shadowOf(about).getTitle().toString());
		assertEquals(activity.getString(R.string.aboutuniplayer), shadowOf(about).getMessage().toString());
		about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Pressing OK on the about dialog opens a second dialog with the pro text; assertNotSame
		// proves it is a new dialog and not the same one shown again.
		AlertDialog getPro = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertNotSame(about, getPro);
		assertEquals(activity.getString(R.string.how2getpro), shadowOf(getPro).getMessage().toString());

		// Row 3 shows the same pro text directly, under its own title.
		AlertDialog row3 = tapRow(activity, 3);
		assertEquals(activity.getString(R.string.getuniplayerpro), shadowOf(row3).getTitle().toString());
		assertEquals(activity.getString(R.string.how2getpro), shadowOf(row3).getMessage().toString());
		assertEquals(1, AppConfig.firstUse);
	}

	private void awaitUpdate() throws InterruptedException {
		// Polls for up to 1000 × 10 ms, about 10 s, then fails if the check is still running. The
		// final idle delivers what the worker posted, such as toasts and the install screen.
		for (int i = 0; i < 1000 && SUS.isVersionUpdateStarted(); i++) {
			Thread.sleep(10);
		}
		assertFalse(SUS.isVersionUpdateStarted());
		idle();
	}

	private List<Intent> updateBroadcasts() {
		List<Intent> found = new ArrayList<Intent>();
		// Every broadcast sent through the application is recorded by the shadow, so this filters
		// out the ones unrelated to updates.
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (UPDATE.equals(intent.getAction())) {
				found.add(intent);
			}
		}
		return found;
	}

	@Test
	public void updateCheckDownloadsANewerVersionAndOffersItForInstall() throws Exception {
		File apk = File.createTempFile("uniplayer", ".apk");
		// 200000 bytes with values cycling through 0 to 255, because the cast wraps. A truncated
		// or reordered download would fail the byte comparison below.
		byte[] body = new byte[200000];
		for (int i = 0; i < body.length; i++) {
			body[i] = (byte) i;
		}
		Files.write(apk.toPath(), body);
		// The next test differs only in passing 1 as the third argument and expects no update;
		// here 2 leads to a download.
		UpdateServer server = new UpdateServer(0, "uniplayer_free", 2, apk);
		System.setProperty(SUS.SERVER_PROPERTY, server.url());
		try {
			tapRow(settings(), 2);
			awaitUpdate();
		} finally {
			server.stop();
		}
		List<Intent> update = updateBroadcasts();
		// Exactly one update broadcast is expected. It names the package and the downloaded file,
		// and that file must equal the served APK byte for byte.
		assertEquals(1, update.size());
		assertEquals(app.getPackageName(), update.get(0).getStringExtra("packagename"));
		File got = new File(update.get(0).getStringExtra("filename"));
		assertArrayEquals(body, Files.readAllBytes(got.toPath()));
		// After the download, the app opens the APK with ACTION_VIEW and the package-archive MIME
		// type, pointing at the same file.
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(got.getAbsolutePath(), install.getData().getPath());
	}

	@Test
	public void updateCheckEndsQuietlyWithoutNewerVersionAndWithErrorWithoutServer() throws Exception {
		File apk = File.createTempFile("uniplayer", ".apk");
		UpdateServer server = new UpdateServer(0, "uniplayer_free", 1, apk);
		System.setProperty(SUS.SERVER_PROPERTY, server.url());
		// The activity is kept so the same screen can be tapped again against the silent server.
		SettingActivity activity = settings();
		try {
			tapRow(activity, 2);
			awaitUpdate();
		} finally {
			server.stop();
		}
		// With no newer version the check ends with no broadcast and no toast at all.
		assertTrue(updateBroadcasts().isEmpty());
		assertNull(ShadowToast.getLatestToast());

		// A server that takes the request and never answers: the second tap starts nothing, the
		// dropped connection ends in the error toast.
		ServerSocket silent = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
		// The socket accepts connections but never reads or replies, so the first check stays
		// connected until the test closes its end.
		System.setProperty(SUS.SERVER_PROPERTY, "http://127.0.0.1:" + silent.getLocalPort());
		tapRow(activity, 2);
		// The second tap comes while the first check is still waiting for a reply.
		tapRow(activity, 2);
		Socket first = silent.accept();
		// After the first connection is accepted, a 300 ms accept timeout shows whether a second
		// check ever connects; the timeout exception is the passing case.
		silent.setSoTimeout(300);
		try {
			silent.accept();
			throw new AssertionError("a second update check started");
		} catch (SocketTimeoutException expected) {
		}
		// Closing the accepted socket drops the pending request, and the check is expected to end
		// with a toast reading "error".
		first.close();
		silent.close();
		awaitUpdate();
		assertEquals("error", ShadowToast.getTextOfLatestToast());
		assertTrue(updateBroadcasts().isEmpty());
	}

	// The browser tab's quit dialog is in BrowserTest.
	@Test
	public void backAsksToQuitAndQuitEndsTheApp() {
		AppConfig.allowExit = true;
		Activity activity = settings();
		// A return of true means the activity consumed the back key instead of closing.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Dialog quit = ShadowDialog.getLatestDialog();
		assertTrue(quit.isShowing());
		quit.findViewById(R.id.quitButton).performClick();
		assertFalse(quit.isShowing());
		assertTrue(activity.isFinishing());
		// ShadowProcess records the kill instead of ending the test JVM, so the quit button's
		// process kill can be checked.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void laterStartsOpenTheTabsAndHelpShowsTheVersion() throws Exception {
		AppLauncher.prepareDevice();
		Robolectric.buildActivity(GuideActivity.class).setup();
		// After the guide has run once, a new MainActivity is expected to start MainTabActivity
		// rather than the guide.
		MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(MainTabActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());

		TextView help = (TextView) Robolectric.buildActivity(HelpActivity.class).setup().get().findViewById(R.id.versionmessage);
		// The version line is the ver_hint string followed directly by versionName, with no
		// separator.
		assertEquals(app.getString(R.string.ver_hint) + version(), help.getText().toString());
	}
}
