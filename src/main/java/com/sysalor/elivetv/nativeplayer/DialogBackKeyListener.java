/*
 * Lets the back key cancel the video query progress dialog. While the dialog shows, the key marks
 * the search ended, dismisses the dialog, reports the cancel through onQueryDialogCancelled and is
 * consumed; otherwise it passes on.
 */
package com.sysalor.elivetv.nativeplayer;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.sysalor.elivetv.util.Logger;

final class DialogBackKeyListener implements DialogInterface.OnKeyListener {
	final NativePlayerActivity activity;

	DialogBackKeyListener(NativePlayerActivity hostActivity) {
		activity = hostActivity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (activity.progressDialog == null)
				return false;
			Logger.info("eliveTV",
					(new StringBuilder()).append("m_Dialog = ")
							.append(activity.progressDialog).toString());
			// The down and the up event of one press both reach onKey. The first dismisses the
			// dialog, so the second finds it hidden and returns false.
			if (activity.progressDialog.isShowing()) {
				Logger.info("eliveTV",
						(new StringBuilder())
								.append("m_Dialog.isShowing() = ")
								.append(activity.progressDialog.isShowing()).toString());
				// The flag is set before dismissing; ExternalVideoQueryTask clears it when its
				// scan ends, and startScan before the next one.
				activity.isSearchEnded = true;
				activity.progressDialog.dismiss();
				activity.onQueryDialogCancelled();
				return true;
			}
		}
		return false;
	}
}
