/*
 * Dialog button callback that closes the dialog it is attached to; SettingItemClickListener uses
 * it for the confirm button of the about dialog when AppConfig.firstUse is 0.
 */
package com.sysalor.elivetv.activity;

import android.content.DialogInterface;

final class AboutDismissListener implements DialogInterface.OnClickListener {
	final SettingItemClickListener parentItemClick;

	AboutDismissListener(SettingItemClickListener settingItemClickListener) {
		parentItemClick = settingItemClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
