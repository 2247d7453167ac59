/*
 * Base activity for the app's list screens. It logs each lifecycle callback prefixed with its own
 * toString. When AppConfig.allowExit is set, it intercepts the back key to show a quit
 * confirmation dialog. It also offers helpers to show a refresh progress dialog and to read an
 * asset file as text. The quit dialog is kept in a field so onDestroy can cancel it before the
 * activity goes away.
 */
package com.sysalor.elivetv.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.sysalor.elivetv.R;
import com.sysalor.elivetv.util.Logger;
import com.sysalor.elivetv.nativeplayer.AppConfig;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public abstract class MyListActivity extends Activity {
	public ProgressDialog progressDialog;
	Dialog quitDialog = null;

	// The back key asks for confirmation before leaving when exiting is allowed
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first ACTION_DOWN of a back press opens the dialog; repeats, key-ups and every
		// other key go to the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0 && AppConfig.allowExit) {
			// Each qualifying press builds a new dialog and overwrites quitDialog, so onDestroy
			// cancels only the latest one.
			quitDialog = new Dialog(this, R.style.dialog);
			View quitView = LayoutInflater.from(MyListActivity.this).inflate(R.layout.dialog_quit_view, null);
			Button quitButton = (Button)quitView.findViewById(R.id.quitButton);
			Button cancelButton = (Button)quitView.findViewById(R.id.cancelButton);
			quitButton.setOnClickListener(new QuitClickListener(this));
			cancelButton.setOnClickListener(new FinishClickListener(this));

			quitDialog.setContentView(quitView);
			quitDialog.setCancelable(true);
			quitDialog.show();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	/**
	 * Reads a whole asset into memory and decodes it with the "UNICODE" charset; the buffer is
	 * sized from available() and filled by one read. Any failure, such as a missing file, is
	 * printed and yields an empty string.
	 */
	public String getFromAssets(String fileName) {
		String result = "";
		try {
			InputStream is = getResources().getAssets().open(fileName);
			int length = is.available();
			byte[] buffer = new byte[length];
			is.read(buffer);
			is.close();
			result = EncodingUtils.getString(buffer, "UNICODE");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug("eliveTV", this + " onCreate()");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.debug("eliveTV", this + " onDestroy()");

		if (quitDialog != null) {
			quitDialog.cancel();
			quitDialog = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.debug("eliveTV", this + " onPause()");
	}

	@Override
	public void onRestart() {
		super.onRestart();
		Logger.debug("eliveTV", this + " onRestart()");
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.debug("eliveTV", this + " onResume()");
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.debug("eliveTV", this + " onStart()");
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.debug("eliveTV", this + " onStop()");
	}

	/**
	 * Creates a new ProgressDialog on each call and keeps it in progressDialog so callers can
	 * dismiss it later; tapping outside it does not close it.
	 */
	public void showRefreshDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.refreshing));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	@Override
	public String toString() {
		return "MyListActivity";
	}
}
