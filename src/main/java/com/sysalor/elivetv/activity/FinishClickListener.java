/*
 * View click callback that finishes the list activity it was built with, closing that screen.
 */
package com.sysalor.elivetv.activity;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final MyListActivity activity;

	FinishClickListener(MyListActivity listActivity) {
		activity = listActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
