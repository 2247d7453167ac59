/*
 * Tests of the private list that start from files hidden the way the browser's menu hides them,
 * with moveToPrivate. PrivateListActivity must list those files and play one with the private flag
 * set. A long press can move a file back out under its full name or delete it, and the deletion
 * must still hold for a fresh activity. A password set in the list's dialog must be the one the
 * settings screen accepts before it opens the list. Work that finishes later is waited for by
 * idling the main looper, and by polling for the deletion.
 */
package com.sysalor.elivetv.nativeplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.sysalor.elivetv.R;
import com.sysalor.elivetv.activity.SettingActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The private list: its files, moving out, deleting, and its password change. */
@RunWith(RobolectricTestRunner.class)
public class PrivateListTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Hidden and restored files live at the top of external storage; the assertions expect a
	 * hidden a.mp4 to become a file named a.
	 */
	private final File dir = Environment.getExternalStorageDirectory();

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Moves a new file into the private list the way the browser's menu does. */
	private void hide(String name) throws Exception {
		// Three real bytes are written so that item.size holds an actual length, and the original
		// path must no longer exist once the move returns.
		File f = new File(dir, name);
		Files.write(f.toPath(), new byte[] {1, 2, 3});
		VedioItem item = new VedioItem();
		item.title = name;
		item.path = f.getAbsolutePath();
		item.size = f.length();
		FileOperationDialogs.moveToPrivate(app, item, 0, new Handler(Looper.getMainLooper()), new VideoCacheDbHelper(app));
		assertFalse(f.exists());
	}

	private static ListView list(PrivateListActivity p) {
		return (ListView) p.findViewById(R.id.list_view);
	}

	private static void longPressFirst(PrivateListActivity p, int choice) {
		ListView list = list(p);
		// The long-click listener is called directly with a null view for row 0; choice indexes
		// the dialog's items, where the test uses 1 to move a file out and 2 to delete it.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
		idle();
	}

	@Test
	public void privateListPlaysMovesOutAndDeletesItsFiles() throws Exception {
		// The store is created at version 1 and closed before any file is hidden, so the helpers
		// below open an existing older store.
		new VideoCacheDbHelper(app, VideoCacheDbHelper.DBNAME, null, 1).getWritableDatabase().close(); // an older version's store
		hide("a.mp4");
		hide("b.mkv");
		PrivateListActivity p = Robolectric.buildActivity(PrivateListActivity.class).setup().get();
		ListView list = list(p);
		assertEquals(2, list.getAdapter().getCount());

		// Clicking the first row starts the player on the hidden path without its extension, with
		// unm_mp4_flag set to 1.
		list.performItemClick(null, 0, 0);
		Intent play = shadowOf(p).getNextStartedActivity();
		assertEquals("com.sysalor.nativeplayer", play.getAction());
		assertEquals(new File(dir, "a").getAbsolutePath(), play.getData().getPath());
		assertEquals(1, play.getIntExtra("unm_mp4_flag", 0));

		// Moving out restores a.mp4, removes the hidden a and leaves one row.
		longPressFirst(p, 1);
		assertTrue(new File(dir, "a.mp4").exists());
		assertFalse(new File(dir, "a").exists());
		assertEquals(1, list.getAdapter().getCount());

		longPressFirst(p, 2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The deletion completes asynchronously, so the loop sleeps and idles until the list is
		// empty, giving up after about 5 s.
		for (int i = 0; i < 500 && list.getAdapter().getCount() > 0; i++) {
			Thread.sleep(10);
			idle();
		}
		assertEquals(0, list.getAdapter().getCount());
		assertFalse(new File(dir, "b").exists());
		// A fresh activity also shows no rows, so the deletion reached the stored list and not
		// just the adapter.
		PrivateListActivity again = Robolectric.buildActivity(PrivateListActivity.class).setup().get();
		assertEquals(0, list(again).getAdapter().getCount());
	}

	private static void changePassword(PrivateListActivity p, String pwd, String confirm) {
		p.findViewById(R.id.changePasswordButton).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.passwordInput)).setText(pwd);
		((EditText) d.findViewById(R.id.confirmPasswordInput)).setText(confirm);
		// The confirm button is clicked after both fields are set, and idling lets any resulting
		// toast or saved value appear.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void changedPasswordIsTheOneSettingsAsksFor() {
		PrivateListActivity p = Robolectric.buildActivity(PrivateListActivity.class).setup().get();
		changePassword(p, "new1", "new2");
		assertEquals(p.getString(R.string.pwdnotmatch), ShadowToast.getTextOfLatestToast());
		// A confirmation with surrounding spaces is accepted here, since the settings check with
		// new1 succeeds afterwards.
		changePassword(p, "new1", " new1 ");

		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		ListView rows = (ListView) s.findViewById(R.id.list_view);
		// The first settings row asks for the password; entering new1 starts PrivateListActivity.
		rows.performItemClick(null, 0, 0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		EditText input = (EditText) ask.findViewById(R.id.fileNameTv);
		assertEquals(s.getString(R.string.inputpassword), input.getHint().toString());
		input.setText("new1");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(PrivateListActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
	}
}
