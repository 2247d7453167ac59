package com.sysalor.elivetv.activity;

import android.content.DialogInterface;

/**
 * Get Pro button of the free about dialog: shows the same how-to-get-pro prompt as row 3.
 */
final class GetProClickListener implements DialogInterface.OnClickListener {
	final SettingItemClickListener parentItemClick;

	GetProClickListener(SettingItemClickListener settingItemClickListener) {
		parentItemClick = settingItemClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		parentItemClick.onItemClick(null, null, 3, 3);
	}
}
