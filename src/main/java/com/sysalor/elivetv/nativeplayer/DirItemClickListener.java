package com.sysalor.elivetv.nativeplayer;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

/**
 * Handles clicks in the directory list; position indexes searchedDirs, which the DirAdapter was built
 * from.
 */
final class DirItemClickListener implements android.widget.AdapterView.OnItemClickListener, android.widget.AdapterView.OnItemLongClickListener
{

	final NativePlayerActivity activity;

	DirItemClickListener(NativePlayerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		Log.e("UNIPLAYER", "DirClickListener onItemClick");
		activity.currentDir = (SearchedDir)activity.searchedDirs.get(position);
		activity.videoListAdapter = new VideoListAdapter(activity, activity.currentDir.vedioList, activity.successCallback);
		activity.mediaListView.setAdapter(activity.videoListAdapter);
		// The listeners are replaced so that the next click picks a video of the directory at position.
		activity.mediaListView.setOnItemClickListener(new VideoItemClickListener(activity, position));
		activity.mediaListView.setOnItemLongClickListener(new VideoItemClickListener(activity, position));
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent, View view, int position, long id)
	{
		FileOperationDialogs.createDirDialog(activity, (SearchedDir)activity.searchedDirs.get(position), activity.handler, position);
		// Returning true consumes the long click, so no item click follows.
		return true;
	}
}
