/*
 * Shows the help screen with the version name appended to the ver_hint string, and opens a help
 * dialog when the menu key is pressed twice within menuDoublePressInterval milliseconds.
 * lastMenuPressTime remembers the first press between onKeyDown calls, and onPause cancels any
 * dialog still open.
 */
package com.sysalor.elivetv.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sysalor.elivetv.R;
import com.sysalor.elivetv.util.Logger;

import java.util.Date;

public class HelpActivity extends Activity {
	String versionHint;
	String versionName;
	TextView versionTextView;
	Dialog helpDialog = null;
	private long lastMenuPressTime = 0;
	/**
	 * Milliseconds allowed between two menu presses for them to count as a double press.
	 */
	private long menuDoublePressInterval = 300;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.help_view);
		versionTextView = (TextView) findViewById(R.id.versionmessage);

		versionHint = getString(R.string.ver_hint);
		try {
			versionName = getPackageManager().getPackageInfo(
					"com.sysalor.elivetv", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// If the package lookup failed, versionName is still null and the concatenation appends
		// the text null.
		versionHint = versionHint + versionName;

		versionTextView.setText(versionHint);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		long nowTime = new Date().getTime();
		if (keyCode == KeyEvent.KEYCODE_MENU) {

			// A first press at 1000 ms stores 1000; a second at 1200 gives 200 < 300 and opens the
			// dialog, while one at 1400 gives 400 and is taken as a new first press.
			if ((nowTime - lastMenuPressTime) < menuDoublePressInterval) {
				// menu double pressed, show menu
				Logger.i("KEYCODE_MENU clicked again\ufffd\ufffdnow:" + nowTime);
				// Clearing the stamp makes a third quick press start a new pair instead of
				// reopening the dialog.
				lastMenuPressTime = 0;

				helpDialog = new Dialog(this, R.style.dialog);
				View view = LayoutInflater.from(this).inflate(
						R.layout.dialog_help_view, null);
				Button dialogButton = (Button) view
						.findViewById(R.id.cancelButton);
				dialogButton
						.setOnClickListener(new HelpDismissListener(this));

				StringBuffer sBuffer = new StringBuffer();

				TextView dialogText = (TextView) view
						.findViewById(R.id.message);
				dialogText.setText(sBuffer.toString());
				helpDialog.setContentView(view);
				helpDialog.setCancelable(true);
				helpDialog.show();

			} else {
				// first time menu pressed
				Logger.d("KEYCODE_MENU clicked once, now:" + nowTime);
				lastMenuPressTime = nowTime;

				// The first press is consumed so default menu handling does not run; other keys
				// and the second press fall through to super.
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (helpDialog != null) {
			helpDialog.cancel();
			helpDialog = null;
		}
	}
}
