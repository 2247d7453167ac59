package com.sysalor.elivetv.activity;

import android.os.Process;
import android.view.View;

/**
 * Quit button of the quit dialog: closes the dialog and the activity and ends the app's process,
 * so no background scan or thumbnail work goes on.
 */
final class QuitClickListener implements View.OnClickListener {
	final MyListActivity activity;

	QuitClickListener(MyListActivity listActivity) {
		activity = listActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.quitDialog.dismiss();
		activity.finish();
		Process.killProcess(Process.myPid());
	}
}
