/*
 * Handles clicks on the videos of one directory chosen in the directory list. Construction puts
 * the host into directory mode, takes that directory's vedioList and transList, and shows its
 * folder name. A click launches the com.sysalor.nativeplayer action for the video; a long click
 * opens the file operation dialog.
 */
package com.sysalor.elivetv.nativeplayer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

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
		String dirName = ((SearchedDir) playerActivity.searchedDirs.get(index)).dirName;
		// dirName must hold at least one slash; "/mnt/usb/films/" gives dirPath "/mnt/usb/films"
		// and the shown name "films".
		String dirPath = dirName.substring(0, dirName.lastIndexOf("/"));
		String folderName = dirPath.substring(1 + dirPath.lastIndexOf("/"));
		playerActivity.dirNameText.setText(folderName);
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		VedioItem item = (VedioItem) vedioList.get(position);
		if (item != null) {
			// Each long click builds a new VideoCacheDbHelper and stores it on the activity before
			// the dialog receives it.
			playerActivity.videoCache = new VideoCacheDbHelper(NativePlayerActivity.mContext);
			FileOperationDialogs.CreateVideoDialog(playerActivity,
					item, position, playerActivity.handler, 2,
					playerActivity.videoCache);
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// position indexes vedioList, and the same position is sent as currentPos together with translist.
		VedioItem item = (VedioItem) vedioList.get(position);
		if (item != null) {
			Uri uri = Uri.parse("file://" + item.path);
			Intent intent = new Intent("com.sysalor.nativeplayer");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(uri, "video/*");
			intent.putExtra("name", item.title);
			intent.putExtra("from", "elivetv");
			intent.putExtra("currentPos", position);
			Bundle extras = new Bundle();
			extras.putSerializable("list", translist);
			intent.putExtras(extras);
			playerActivity.startActivity(intent);
		}
	}

}
