/*
 * Switches the media list between its flat and directory views when the radio selection changes.
 * Either choice leaves directory mode and hides the folder name bar. The list button recolors the
 * buttons and sends message 3 to searchHandler, the same message a scan that found videos sends.
 * The directory button starts a scan and shows searchedDirs through a DirAdapter only when no
 * progress dialog is pending afterwards.
 */
package com.sysalor.elivetv.nativeplayer;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import com.sysalor.elivetv.R;

final class VideoSourceSwitchListener implements RadioGroup.OnCheckedChangeListener {
	final NativePlayerActivity activity;

	VideoSourceSwitchListener(NativePlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		activity.inDirMode = false;
		activity.dirNameLayout.setVisibility(View.GONE);
		switch (checkedId) {
		case R.id.videoList_button:
			Log.e("UNIPLAYER", "click videoList_button");
			activity.videoListButton.setTextColor(Color.WHITE);
			activity.videoDirButton.setTextColor(activity.getResources().getColor(R.color.button_text_color));
			activity.searchHandler.sendEmptyMessage(3);
			break;
		case R.id.videoDir_button:
			Log.e("UNIPLAYER", "click videoDir_button");
			// The check below reads progressDialog after this call returns.
			activity.startScan();
			// Only show the directory list when no query dialog is pending
			if (activity.progressDialog == null)
			{
				activity.videoListButton.setTextColor(activity.getResources().getColor(R.color.button_text_color));
				activity.videoDirButton.setTextColor(Color.WHITE);
				activity.mediaAdapter = new DirAdapter(activity, activity.searchedDirs);
				activity.mediaListView.setAdapter(activity.mediaAdapter);
				activity.mediaListView.setOnItemClickListener(new DirItemClickListener(activity));
				// These listeners replace any VideoItemClickListener left from an opened
				// directory, so the next click opens a directory again.
				activity.mediaListView.setOnItemLongClickListener(new DirItemClickListener(activity));
			}
			break;
		default:
			break;
		}
	}
}
