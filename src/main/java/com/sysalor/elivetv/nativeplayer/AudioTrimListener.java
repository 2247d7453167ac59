/*
 * Handles the user's choice in an audio trim dialog. It reads the current entry's path and the
 * control panel's start and end times, closes TrimActivity, and opens Trim2Activity with those
 * values and audioonly set to 1. Choice 0 takes its trimsplitmode from the static audioFormat,
 * while every other choice uses mode 4.
 */
package com.sysalor.elivetv.nativeplayer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

final class AudioTrimListener implements android.content.DialogInterface.OnClickListener {
	final TrimActivity activity;

	AudioTrimListener(TrimActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// currentPos must be a valid index into list, or get throws before anything is logged or
		// launched. The stored path is passed through Uri.parse and back to a string.
		String url = Uri.parse(activity.list.get(activity.currentPos).path).toString();

		Log.e("EMMA", "trim dialog, position:" + which);
		Log.e("EMMA", "file url:" + url);
		Log.e("EMMA", "starttime:" + activity.controlPanal.getStarttime());
		Log.e("EMMA", "endtime:" + activity.controlPanal.getEndtime());

		if (which == 0) {
			activity.finish();
			Intent intent = new Intent(activity, Trim2Activity.class);
			intent.putExtra("name", activity.videoName);
			intent.putExtra("url", url);
			// Only audioFormat values 1 and 2 start Trim2Activity here: 1 sends mode 6 and 2 sends
			// mode 7. For any other value, finish has already run and no activity is started.
			if (TrimActivity.audioFormat == 1) {
				intent.putExtra("trimsplitmode", 6);
				intent.putExtra("starttime", activity.controlPanal.getStarttime());
				intent.putExtra("endtime", activity.controlPanal.getEndtime());
				intent.putExtra("audioonly", 1);
				activity.startActivity(intent);
			} else if (TrimActivity.audioFormat == 2) {
				intent.putExtra("trimsplitmode", 7);
				intent.putExtra("starttime", activity.controlPanal.getStarttime());
				intent.putExtra("endtime", activity.controlPanal.getEndtime());
				intent.putExtra("audioonly", 1);
				activity.startActivity(intent);
			}
		} else {
			// Any which other than 0 lands here, whatever audioFormat holds.
			activity.finish();
			Intent intent = new Intent(activity, Trim2Activity.class);
			intent.putExtra("name", activity.videoName);
			intent.putExtra("url", url);
			intent.putExtra("trimsplitmode", 4);
			intent.putExtra("starttime", activity.controlPanal.getStarttime());
			intent.putExtra("endtime", activity.controlPanal.getEndtime());
			intent.putExtra("audioonly", 1);
			activity.startActivity(intent);
		}
	}
}
