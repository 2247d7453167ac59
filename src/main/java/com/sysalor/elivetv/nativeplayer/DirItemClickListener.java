package com.sysalor.elivetv.nativeplayer;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

/**
 * Handles clicks in the directory list; i indexes searchedDirs, which the DirAdapter was built
 * from.
 */
final class DirItemClickListener implements android.widget.AdapterView.OnItemClickListener, android.widget.AdapterView.OnItemLongClickListener
{

	final NativePlayerActivity activity;

	DirItemClickListener(NativePlayerActivity hostActivity)
	{
		activity = hostActivity;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		Log.e("UNIPLAYER", "DirClickListener onItemClick");
		activity.currentDir = (SearchedDir)activity.searchedDirs.get(i);
		activity.videoListAdapter = new VideoListAdapter(activity, activity.currentDir.vedioList, activity.successCallback);
		activity.mediaListView.setAdapter(activity.videoListAdapter);
		// The listeners are replaced so that the next click picks a video of directory i.
		activity.mediaListView.setOnItemClickListener(new VideoItemClickListener(activity, i));
		activity.mediaListView.setOnItemLongClickListener(new VideoItemClickListener(activity, i));
	}

	@Override
	public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l)
	{
		FileOperationDialogs.createDirDialog(activity, (SearchedDir)activity.searchedDirs.get(i), activity.handler, i);
		// Returning true consumes the long click, so no item click follows.
		return true;
	}
}
