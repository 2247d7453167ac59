package com.sysalor.elivetv.nativeplayer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * Bound to one directory index; playing and long-pressing both use that directory's lists.
 */
final class VideoItemClickListener implements
android.widget.AdapterView.OnItemClickListener,
android.widget.AdapterView.OnItemLongClickListener {
	ArrayList translist;
	ArrayList vedioList;

	final NativePlayerActivity playerActivity;

	public VideoItemClickListener(NativePlayerActivity player, int index) {
		vedioList = null;
		translist = null;
		playerActivity = player;
		playerActivity.inDirMode = true;
		vedioList = ((SearchedDir) playerActivity.searchedDirs.get(index)).vedioList;
		translist = ((SearchedDir) playerActivity.searchedDirs.get(index)).transList;
		playerActivity.dirNameLayout.setVisibility(View.VISIBLE);
		String str = ((SearchedDir) playerActivity.searchedDirs.get(index)).dirName;
		// dirName is expected to end with a slash: "/mnt/sdcard/Movies/" gives
		// "/mnt/sdcard/Movies", then "Movies". A name without any slash makes substring throw.
		String str2 = str.substring(0, str.lastIndexOf("/"));
		String str3 = str2.substring(1 + str2.lastIndexOf("/"));
		playerActivity.dirNameText.setText(str3);
	}

	@Override
	public boolean onItemLongClick(AdapterView arg0, View arg1, int arg2,
			long arg3) {
		VedioItem localVedioItem = (VedioItem) vedioList.get(arg2);
		if (localVedioItem != null) {
			playerActivity.listAdapter = new VideoCacheDbHelper(NativePlayerActivity.mContext);
			FileOperationDialogs.CreateVideoDialog(playerActivity,
					localVedioItem, arg2, playerActivity.handler, 2,
					playerActivity.listAdapter);
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		// arg2 indexes vedioList, and the same arg2 is sent as currentPos together with translist.
		VedioItem localVedioItem = (VedioItem) vedioList.get(arg2);
		if (localVedioItem != null) {
			Uri localUri = Uri.parse("file://" + localVedioItem.path);
			Intent localIntent = new Intent("com.sysalor.nativeplayer");
			localIntent.addFlags(268435456);
			localIntent.setDataAndType(localUri, "video/*");
			localIntent.putExtra("name", localVedioItem.title);
			localIntent.putExtra("from", "elivetv");
			localIntent.putExtra("currentPos", arg2);
			Bundle localBundle = new Bundle();
			localBundle.putSerializable("list", translist);
			localIntent.putExtras(localBundle);
			playerActivity.startActivity(localIntent);
		}
	}

}
