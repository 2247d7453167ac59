/*
 * Dispatches taps on the settings list by row position: 0 opens the private list behind a
 * password, 1 shows an about dialog chosen by AppConfig.firstUse, 2 starts a SUS version update
 * check, and 3 shows how to get the pro edition. The password dialogs store their EditText in
 * settingActivity.passwordInput so that PasswordSetListener or PasswordCheckListener can read it
 * when the positive button is tapped. Positions outside 0 to 3 do nothing.
 */
package com.sysalor.elivetv.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.sysalor.elivetv.R;
import com.sysalor.elivetv.nativeplayer.AppConfig;
import com.lenovo.lps.sus.SUS;

final class SettingItemClickListener implements AdapterView.OnItemClickListener {
	final SettingActivity settingActivity;

	SettingItemClickListener(SettingActivity activity) {
		settingActivity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
			case 0:
				// Private list: create a password on first use, otherwise ask for it
				SharedPreferences prefs = settingActivity.getPreferences(Context.MODE_PRIVATE);
				// Loads the saved password into settingActivity.password; an empty string means
				// none has been created yet and selects the create dialog below.
				settingActivity.password = prefs.getString("pwd", "");
				if (settingActivity.password.equals("")) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(settingActivity);
					dialog.setTitle(settingActivity.getString(R.string.entryprivatelist));
					dialog.setIcon(null);
					View passwordView = LayoutInflater.from(settingActivity).inflate(
							R.layout.dialog_entryprivate_view, null);
					dialog.setView(passwordView);
					// Each tap inflates a new view, so passwordInput is replaced every time and
					// points to the field of the most recently shown dialog.
					settingActivity.passwordInput = (EditText)passwordView.findViewById(R.id.fileNameTv);
					settingActivity.passwordInput.setFocusable(true);
					settingActivity.passwordInput.setHint(R.string.creatpassword);
					dialog.setPositiveButton(R.string.sure, new PasswordSetListener(this));
					// A null listener still lets the negative button close the dialog.
					dialog.setNegativeButton(R.string.cancel, null);
					dialog.create();
					dialog.show();
				} else {
					AlertDialog.Builder dialog = new AlertDialog.Builder(settingActivity);
					dialog.setTitle(settingActivity.getString(R.string.entryprivatelist));
					View passwordView = LayoutInflater.from(settingActivity).inflate(
							R.layout.dialog_entryprivate_view, null);
					dialog.setView(passwordView);
					settingActivity.passwordInput = (EditText)passwordView.findViewById(R.id.fileNameTv);
					settingActivity.passwordInput.setFocusable(true);
					settingActivity.passwordInput.setHint(R.string.inputpassword);
					// PasswordCheckListener compares against the password loaded above, that is,
					// the value stored when this dialog opened.
					dialog.setPositiveButton(R.string.sure, new PasswordCheckListener(this));
					dialog.setNegativeButton(R.string.cancel, null);
					dialog.create();
					dialog.show();
				}
				break;
			case 1:
				Context context = settingActivity;

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				// firstUse 0 shows the pro about text with only a confirm button; any other value
				// shows the free text plus a get-pro button handled by GetProClickListener.
				if (AppConfig.firstUse == 0) {
					builder.setTitle("About UniPlayer Pro " + AppConfig.getAppVersionName(context));
					builder.setMessage(R.string.aboutuniplayerpro);
					builder.setNegativeButton(context.getString(R.string.sure), new AboutDismissListener(this));
					builder.create().show();
				} else {
					String aboutTitle = settingActivity.getResources().getString(R.string.aboutuniplayer2);
					builder.setTitle(aboutTitle + " " + AppConfig.getAppVersionName(context));
					builder.setMessage(R.string.aboutuniplayer);
					builder.setPositiveButton(context.getString(R.string.getpro), new GetProClickListener(this));
					builder.setNegativeButton(context.getString(R.string.sure), new AboutCancelListener(this));
					builder.create().show();
				}
				break;
			case 2:
				// Start the version update check unless one is already running
				PackageManager pkgManager = settingActivity.getPackageManager();
				// The package info supplies the versionCode passed to the update check below.
				String pkgName = settingActivity.getPackageName();
				PackageInfo pkgInfo = null;
				try {
					pkgInfo = pkgManager.getPackageInfo(pkgName, 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				int versionCode = pkgInfo.versionCode;
				String versionName = pkgInfo.versionName;
				try {
					pkgManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				// isVersionUpdateStarted keeps a second check from starting while one is already
				// running, so a repeated tap does nothing.
				if (!SUS.isVersionUpdateStarted()) {
					String channel = null;
					// firstUse 1 selects the uniplayer_free channel and every other value selects
					// uniplayer_pro; the channel is logged, then passed along with the version
					// code.
					if (1 == AppConfig.firstUse) {
						channel = "uniplayer_free";
						Log.i("UniPlayer", "$$$ Free update:" + "YOUR_SUS_APP_KEY," + versionCode + "," + channel);
					} else {
						channel = "uniplayer_pro";
						Log.i("UniPlayer", "$$$ Pro update" + "YOUR_SUS_APP_KEY," + versionCode + "," + channel);
					}
					SUS.AsyncStartVersionUpdateByAppKey(settingActivity, "YOUR_SUS_APP_KEY", versionCode, channel);
				}
				break;
			case 3:
				// Row 3 shows an informational prompt whose only button dismisses it through
				// PromptDismissListener.
				AlertDialog.Builder proPromptBuilder = new AlertDialog.Builder(settingActivity);
				proPromptBuilder.setTitle(R.string.getuniplayerpro);
				proPromptBuilder.setMessage(R.string.how2getpro);
				proPromptBuilder.setNegativeButton(settingActivity.getString(R.string.sure), new PromptDismissListener(
						settingActivity));
				proPromptBuilder.create().show();
				break;
		}
	}
}
