/*
 * Applies list edits, reported as Messages from rename and delete code, to the lists of
 * NativePlayerActivity on the handler's thread. The what code picks the target: 0 and 1 rename or
 * remove an entry in pendingList or videoList depending on viewMode, 2, 20 and 30 edit the open
 * folder currentDir, and 3 and 4 rename or remove a folder in searchedDirs. Each case builds a new
 * adapter over the edited list and sets it on mediaListView. Codes not handled are ignored.
 */
package com.sysalor.elivetv.nativeplayer;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sysalor.elivetv.R;

import java.util.ArrayList;
import java.util.HashMap;

final class MediaListEditHandler extends Handler {
    final NativePlayerActivity activity;

    MediaListEditHandler(NativePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        HashMap map;
        int i;
        switch(msg.what) {
            // Rename in the flat list. viewMode 0 edits pendingList and any other mode edits
            // videoList. index must be valid in that list.
            case 0:
                // obj must be a HashMap with an Integer "index" and non-null "name" and "path"
                // values. A missing key throws when it is unboxed or when toString is called on
                // it.
                map = (HashMap)msg.obj;
                i = ((Integer)map.get("index")).intValue();
                if(this.activity.viewMode == 0) {
                    ((VedioItem)this.activity.pendingList.get(i)).title = map.get("name").toString();
                    ((VedioItem)this.activity.pendingList.get(i)).path = map.get("path").toString();
                    // A new VideoListAdapter over the same list replaces the old one, so the view
                    // redraws from the edited data.
                    this.activity.videoListAdapter = new VideoListAdapter(this.activity, this.activity.pendingList, this.activity.successCallback);
                } else {
                    ((VedioItem)this.activity.videoList.get(i)).title = map.get("name").toString();
                    ((VedioItem)this.activity.videoList.get(i)).path = map.get("path").toString();
                    this.activity.videoListAdapter = new VideoListAdapter(this.activity, this.activity.videoList, this.activity.successCallback);
                }

                this.activity.mediaListView.setAdapter(this.activity.videoListAdapter);
                break;
            case 1:
                // obj is the position boxed as an Integer, as the delete tasks send it.
                i = ((Integer)msg.obj).intValue();
                if(this.activity.viewMode == 0) {
                    // remove(int) shifts later items down one: removing 2 from a five-item list
                    // makes the old item 3 the new item 2.
                    this.activity.pendingList.remove(i);
                    this.activity.videoListAdapter = new VideoListAdapter(this.activity, this.activity.pendingList, this.activity.successCallback);
                } else {
                    this.activity.videoList.remove(i);
                    this.activity.videoListAdapter = new VideoListAdapter(this.activity, this.activity.videoList, this.activity.successCallback);
                }

                this.activity.mediaListView.setAdapter(this.activity.videoListAdapter);
                // The success toast is shown only after the view has been reset.
                Toast.makeText(this.activity, R.string.delete_success, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                // Delete inside an open folder. It is ignored when no folder is open.
                if(this.activity.currentDir != null) {
                    i = ((Integer)msg.obj).intValue();
                    // vedioList and transList lose the same index, which keeps each item and its
                    // entity at matching positions.
                    ArrayList vedioList = this.activity.currentDir.vedioList;
                    vedioList.remove(i);
                    this.activity.currentDir.transList.remove(i);
                    this.activity.videoListAdapter = new VideoListAdapter(this.activity, vedioList, this.activity.successCallback);
                    this.activity.mediaListView.setAdapter(this.activity.videoListAdapter);
                    Toast.makeText(this.activity, R.string.delete_success, Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                HashMap data = (HashMap)msg.obj;
                // obj is the map sent by SearchedDirRenameListener. "index" is the entry in
                // searchedDirs, and "name" is the new directory path with its trailing slash.
                int dirIndex = ((Integer)data.get("index")).intValue();
                String dirName = data.get("name").toString();
                ((SearchedDir)this.activity.searchedDirs.get(dirIndex)).dirName = dirName;
                ArrayList dirVedioList = ((SearchedDir)this.activity.searchedDirs.get(dirIndex)).vedioList;

                // move every item path under the renamed directory
                for(int index = 0; index < dirVedioList.size(); ++index) {
                    String path = ((VedioItem)dirVedioList.get(index)).path;
                    // For example, dirName "/sdcard/Clips/" and path "/sdcard/Movies/a.mp4" give
                    // "/sdcard/Clips/a.mp4". transList is updated at the same index, so both lists
                    // must stay the same length and order.
                    String newPath = dirName + path.substring(path.lastIndexOf("/") + 1);
                    ((VedioItem)((SearchedDir)this.activity.searchedDirs.get(dirIndex)).vedioList.get(index)).path = newPath;
                    ((PlayerEntity)((SearchedDir)this.activity.searchedDirs.get(dirIndex)).transList.get(index)).path = newPath;
                }

                // The folder list is redrawn through a new DirAdapter over searchedDirs.
                this.activity.mediaAdapter = new DirAdapter(this.activity, this.activity.searchedDirs);
                this.activity.mediaListView.setAdapter(this.activity.mediaAdapter);
                break;
            case 4:
                // obj is the dirIndex sent by SearchedDirDeleteTask after it deletes the folder on
                // disk.
                i = ((Integer)msg.obj).intValue();
                this.activity.searchedDirs.remove(i);
                this.activity.mediaAdapter = new DirAdapter(this.activity, this.activity.searchedDirs);
                this.activity.mediaListView.setAdapter(this.activity.mediaAdapter);
                Toast.makeText(this.activity, R.string.delete_success, Toast.LENGTH_SHORT).show();
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            // Codes 5 to 19, and any code not handled here, do nothing.
            default:
                break;
            // Rename inside the open folder, sent by VedioRenameListener when its handler is this
            // class. Unlike codes 2 and 30 there is no null check, so currentDir must be set.
            // Title and path change in both vedioList and transList at the same index.
            case 20:
                map = (HashMap)msg.obj;
                i = ((Integer)map.get("index")).intValue();
                ((VedioItem)this.activity.currentDir.vedioList.get(i)).title = map.get("name").toString();
                ((VedioItem)this.activity.currentDir.vedioList.get(i)).path = map.get("path").toString();
                ((PlayerEntity)this.activity.currentDir.transList.get(i)).title = map.get("name").toString();
                ((PlayerEntity)this.activity.currentDir.transList.get(i)).path = map.get("path").toString();
                this.activity.videoListAdapter = new VideoListAdapter(this.activity, this.activity.currentDir.vedioList, this.activity.successCallback);
                this.activity.mediaListView.setAdapter(this.activity.videoListAdapter);
                break;
            // Same removal as code 2, but without the success toast.
            case 30:
                if(this.activity.currentDir != null) {
                    i = ((Integer)msg.obj).intValue();
                    ArrayList vedioList = this.activity.currentDir.vedioList;
                    vedioList.remove(i);
                    this.activity.currentDir.transList.remove(i);
                    this.activity.videoListAdapter = new VideoListAdapter(this.activity, vedioList, this.activity.successCallback);
                    this.activity.mediaListView.setAdapter(this.activity.videoListAdapter);
                }
        }

    }
}
