/*
 * Positive-button callback of the dialog that creates the private-list password on first use. Any
 * non-empty trimmed entry becomes the password: it is saved under "pwd" in the activity's private
 * preferences, and then PrivateListActivity opens. Blank or whitespace-only input only shows a
 * toast. The key and preference file must match what SettingItemClickListener reads, or the next
 * visit would offer to create a password again.
 */
package com.sysalor.elivetv.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.sysalor.elivetv.R;
import com.sysalor.elivetv.nativeplayer.PrivateListActivity;

final class PasswordSetListener implements DialogInterface.OnClickListener {
	final SettingItemClickListener parentItemClick;

	PasswordSetListener(SettingItemClickListener settingItemClickListener) {
		parentItemClick = settingItemClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String pwd = parentItemClick.settingActivity.passwordInput.getText().toString().trim();
		if (!pwd.equals("")) {
			SharedPreferences prefs = parentItemClick.settingActivity.getPreferences(Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("pwd", pwd);
			editor.commit();
			Intent intent = new Intent(parentItemClick.settingActivity, PrivateListActivity.class);
			parentItemClick.settingActivity.startActivity(intent);
		} else {
			Toast.makeText(parentItemClick.settingActivity, R.string.input_cannot_empty, Toast.LENGTH_SHORT).show();
		}
	}
}
