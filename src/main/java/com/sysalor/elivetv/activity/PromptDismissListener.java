/*
 * Dialog button callback that dismisses its dialog; it serves as the confirm button of the get-pro
 * prompt opened from the settings list.
 */
package com.sysalor.elivetv.activity;

import android.content.DialogInterface;

final class PromptDismissListener implements DialogInterface.OnClickListener {
	final SettingActivity settingActivity;

	PromptDismissListener(SettingActivity activity) {
		settingActivity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
