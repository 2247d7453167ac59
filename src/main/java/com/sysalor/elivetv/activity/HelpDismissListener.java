/*
 * View click callback that dismisses the helpDialog of the given HelpActivity, so that field must
 * be set before any click arrives.
 */
package com.sysalor.elivetv.activity;

import android.view.View;

final class HelpDismissListener implements View.OnClickListener {
	HelpDismissListener(HelpActivity activity) {
		helpActivity = activity;
	}

	final HelpActivity helpActivity;

	@Override
	public final void onClick(View v) {
		helpActivity.helpDialog.dismiss();
	}
}
