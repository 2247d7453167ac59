/*
 * Dialog button handler that dismisses the dialog and then finishes Trim2Activity, so the screen
 * closes together with the dialog.
 */
package com.sysalor.elivetv.nativeplayer;

import android.content.DialogInterface;

final class DismissAndFinishListener implements DialogInterface.OnClickListener {
	final Trim2Activity activity;

	DismissAndFinishListener(Trim2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
