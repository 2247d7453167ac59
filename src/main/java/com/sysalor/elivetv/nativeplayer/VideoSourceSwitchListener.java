package com.sysalor.elivetv.nativeplayer;

import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import com.sysalor.elivetv.R;

/**
 * Switches the video list between the flat list and the directory list when the source radio
 * button changes.
 */
final class VideoSourceSwitchListener implements RadioGroup.OnCheckedChangeListener {
	final NativePlayerActivity activity;

	VideoSourceSwitchListener(NativePlayerActivity hostActivity) {
		activity = hostActivity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup radioGroup, int i) {
		// Any switch leaves directory-video mode, so the directory header is hidden for both
		// buttons.
		activity.showingDirVideos = false;
		activity.dirHeaderView.setVisibility(View.GONE);
		switch (i) {
		case R.id.videoList_button:
			Log.e("UNIPLAYER", "click videoList_button");
			activity.videoListButton.setTextColor(-1);
			activity.videoDirButton.setTextColor(activity.getResources().getColor(R.color.button_text_color));
			// Message 3 is the same one ExternalVideoQueryTask sends when directories were found.
			activity.listHandler.sendEmptyMessage(3);
			break;
		case R.id.videoDir_button:
			Log.e("UNIPLAYER", "click videoDir_button");
			// The check below reads queryDialog after this call returns.
			activity.startQueryExtVideo();
			// Only show the directory list when no query dialog is pending
			if (activity.queryDialog == null)
			{
				activity.videoListButton.setTextColor(activity.getResources().getColor(R.color.button_text_color));
				activity.videoDirButton.setTextColor(-1);
				// A new adapter is built on every switch from the current searchedDirs.
				activity.dirAdapter = new DirAdapter(activity, activity.searchedDirs);
				activity.videoListView.setAdapter(activity.dirAdapter);
				activity.videoListView.setOnItemClickListener(new DirItemClickListener(activity));
				activity.videoListView.setOnItemLongClickListener(new DirItemClickListener(activity));
			}
			break;
		default:
			break;
		}
	}
}
