/*
 * Dialog button callback that dismisses the dialog it fires on, whatever button was pressed;
 * SettingItemClickListener attaches it to the free-edition about dialog.
 */
package com.sysalor.elivetv.activity;

import android.content.DialogInterface;

final class AboutCancelListener implements DialogInterface.OnClickListener {
	final SettingItemClickListener parentItemClick;

	AboutCancelListener(SettingItemClickListener settingItemClickListener) {
		parentItemClick = settingItemClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
