/*
 * Positive-button callback of the prompt shown when a private-list password already exists. It
 * compares the trimmed text of settingActivity.passwordInput with settingActivity.password, which
 * was loaded from preferences just before the dialog opened. On a match it stores the password
 * again under "pwd" and opens PrivateListActivity; otherwise it shows a short error toast.
 */
package com.sysalor.elivetv.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.sysalor.elivetv.R;
import com.sysalor.elivetv.nativeplayer.PrivateListActivity;

final class PasswordCheckListener implements DialogInterface.OnClickListener {
	final SettingItemClickListener parentItemClick;

	PasswordCheckListener(SettingItemClickListener settingItemClickListener) {
		parentItemClick = settingItemClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String pwd = parentItemClick.settingActivity.passwordInput.getText().toString().trim();
		if (pwd.equals(parentItemClick.settingActivity.password)) {
			SharedPreferences prefs = parentItemClick.settingActivity.getPreferences(Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("pwd", pwd);
			// commit writes synchronously, so the value is saved before the private list starts.
			editor.commit();
			Intent intent = new Intent(parentItemClick.settingActivity, PrivateListActivity.class);
			parentItemClick.settingActivity.startActivity(intent);
		} else {
			Toast.makeText(parentItemClick.settingActivity, R.string.pwderror, Toast.LENGTH_SHORT).show();
		}
	}
}
