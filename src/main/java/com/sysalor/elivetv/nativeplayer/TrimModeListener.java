/*
 * Handles the choice in the video trim dialog. It reads the current entry's path and the control
 * panel's start and end times and logs them. It then closes TrimActivity and opens Trim2Activity
 * with audioonly 0 and the chosen trimsplitmode.
 */
package com.sysalor.elivetv.nativeplayer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

final class TrimModeListener implements DialogInterface.OnClickListener {
	final TrimActivity activity;

	TrimModeListener(TrimActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// currentPos must index list, or get throws before the dialog choice is acted on.
		String url = Uri.parse(activity.list.get(activity.currentPos).path).toString();

		Log.e("EMMA", "trim dialog, position:" + which);
		Log.e("EMMA", "file url:" + url);
		Log.e("EMMA", "starttime:" + activity.controlPanal.getStarttime());
		Log.e("EMMA", "endtime:" + activity.controlPanal.getEndtime());

		// Choice 0 sends trimsplitmode 0. The two branches differ only in that value.
		if (which == 0) {
			activity.finish();
			Intent intent = new Intent(activity, Trim2Activity.class);
			intent.putExtra("name", activity.videoName);
			intent.putExtra("url", url);
			intent.putExtra("trimsplitmode", 0);
			intent.putExtra("starttime", activity.controlPanal.getStarttime());
			intent.putExtra("endtime", activity.controlPanal.getEndtime());
			intent.putExtra("audioonly", 0);
			activity.startActivity(intent);
		} else {
			// Any which other than 0 is treated as the second option and sends trimsplitmode 1.
			activity.finish();
			Intent intent = new Intent(activity, Trim2Activity.class);
			intent.putExtra("name", activity.videoName);
			intent.putExtra("url", url);
			intent.putExtra("trimsplitmode", 1);
			intent.putExtra("starttime", activity.controlPanal.getStarttime());
			intent.putExtra("endtime", activity.controlPanal.getEndtime());
			intent.putExtra("audioonly", 0);
			activity.startActivity(intent);
		}

	}
}
