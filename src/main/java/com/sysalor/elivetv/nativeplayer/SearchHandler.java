/*
 * Drives the media search UI on the handler's thread from message codes. Code 3 with an item adds
 * it to its folder group and the flat lists, while 3 without one and 6 finish the search; 5
 * refreshes the progress text, 1 and 2 show status texts, and 4 tells the current adapter its data
 * changed. The finishing path sorts results while the progress dialog is still showing, shows the
 * list, picks the folder or directory view from videoDirButton, then dismisses the dialog. Fields
 * of NativePlayerActivity such as foundCount, scannedCount, videoList, entityList and searchedDirs
 * are read and changed directly.
 */
package com.sysalor.elivetv.nativeplayer;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

import com.sysalor.elivetv.R;
import com.sysalor.elivetv.util.AppEnvironment;
import com.sysalor.elivetv.util.Logger;

import java.util.ArrayList;
import java.util.Map;

final class SearchHandler extends Handler {
    final NativePlayerActivity activity;

    SearchHandler(NativePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        Logger.info("eliveTV", "mHandler enter " + msg.what + "obj = " + msg.obj);
        // Handler's own handleMessage does nothing, so calling it first does not affect the switch
        // below.
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                NativePlayerActivity.showUnmountedText(this.activity);
                break;
            case 2:
                // Search stopped. The progress dialog is dismissed only while showing, so
                // clearProgressDialog runs only then.
                NativePlayerActivity.showEmptyText(this.activity);
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                    NativePlayerActivity.clearProgressDialog(this.activity);
                }
                break;
            case 3:
                // a non-null obj carries one found item; a null obj ends the search
                if (msg.obj != null) {
                    if (this.activity.progressDialog != null) {
                        // The text is searchingText, foundCount, "/", scannedCount and
                        // clickToCancelText joined, e.g. 3 found of 10 scanned puts "3/10" between
                        // the two texts. A null searchingText shows as "null".
                        this.activity.progressDialog.setMessage(String.valueOf(this.activity.searchingText) + this.activity.foundCount + "/" + this.activity.scannedCount + this.activity.clickToCancelText);
                    }
                    // obj must be a Map with a String "vediodir", a VedioItem "item" and a
                    // PlayerEntity "entity".
                    Map data = (Map) msg.obj;
                    // getDirItem gives the folder group for the "vediodir" key. Its two lists
                    // are created together on the first item.
                    SearchedDir dir = NativePlayerActivity.getDirItem(this.activity, (String) data.get("vediodir"));
                    if (dir.vedioList == null) {
                        dir.vedioList = new ArrayList();
                        dir.transList = new ArrayList();
                    }
                    VedioItem vedioItem = (VedioItem) data.get("item");
                    PlayerEntity entity = (PlayerEntity) data.get("entity");
                    // The item joins its folder's vedioList and videoList, and the entity joins
                    // transList and entityList, so each pair of lists grows at the same index.
                    dir.vedioList.add(vedioItem);
                    dir.transList.add(entity);
                    this.activity.videoList.add(vedioItem);
                    this.activity.entityList.add(entity);
                    // This break ends only the item case; a null obj goes on to the finishing
                    // steps below.
                    break;
                }
                // Sorting happens only while the dialog is showing, so a search whose dialog is
                // already closed keeps its results in found order.
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    NativePlayerActivity.sortDirs(this.activity);
                    NativePlayerActivity.sortVideoLists(this.activity);
                }
                NativePlayerActivity.resetFoundCount(this.activity);
                NativePlayerActivity.showMediaList(this.activity);
                // stopGetImage is a static flag in AppEnvironment, reset to false on every finish.
                AppEnvironment.stopGetImage = false;
                if (this.activity.videoDirButton.isChecked()) {
                    this.activity.videoListButton.setTextColor(this.activity.getResources().getColor(R.color.button_text_color));
                    this.activity.videoDirButton.setTextColor(Color.WHITE);
                    this.activity.mediaAdapter = new DirAdapter(this.activity, this.activity.searchedDirs);
                    this.activity.mediaListView.setAdapter(this.activity.mediaAdapter);
                    this.activity.mediaListView.setOnItemClickListener(new DirItemClickListener(this.activity));
                    this.activity.mediaListView.setOnItemLongClickListener(new DirItemClickListener(this.activity));
                    // Only this finish path saves the search list; code 6 below does not.
                    this.activity.saveSearchList();
                } else {
                    this.activity.showDirectoryList();
                }
                // Dismissal is guarded by isShowing, so clearProgressDialog runs at most once
                // per message.
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                    NativePlayerActivity.clearProgressDialog(this.activity);
                }
                // lastBackTime becomes the finish time in milliseconds.
                this.activity.lastBackTime = System.currentTimeMillis();
                break;
            case 4:
                Logger.info("eliveTV", "IMAGE_GET_SUCCESS notifyDataSetChanged");
                // The adapter set on mediaListView must be non-null and a BaseAdapter, or this
                // line throws. With no list view the message is dropped.
                if (this.activity.mediaListView != null) {
                    ((BaseAdapter) this.activity.mediaListView.getAdapter()).notifyDataSetChanged();
                    break;
                }
                break;
            case 6:
                // Same finish path as a null code 3, except saveSearchList is not called.
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    NativePlayerActivity.sortDirs(this.activity);
                    NativePlayerActivity.sortVideoLists(this.activity);
                }
                NativePlayerActivity.resetFoundCount(this.activity);
                NativePlayerActivity.showMediaList(this.activity);
                AppEnvironment.stopGetImage = false;
                if (this.activity.videoDirButton.isChecked()) {
                    this.activity.videoListButton.setTextColor(this.activity.getResources().getColor(R.color.button_text_color));
                    this.activity.videoDirButton.setTextColor(Color.WHITE);
                    this.activity.mediaAdapter = new DirAdapter(this.activity, this.activity.searchedDirs);
                    this.activity.mediaListView.setAdapter(this.activity.mediaAdapter);
                    this.activity.mediaListView.setOnItemClickListener(new DirItemClickListener(this.activity));
                    this.activity.mediaListView.setOnItemLongClickListener(new DirItemClickListener(this.activity));
                } else {
                    this.activity.showDirectoryList();
                }
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                    NativePlayerActivity.clearProgressDialog(this.activity);
                }
                this.activity.lastBackTime = System.currentTimeMillis();
                break;
            case 5:
                // Progress update only: the same text as an item message, without adding anything.
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.setMessage(String.valueOf(this.activity.searchingText) + this.activity.foundCount + "/" + this.activity.scannedCount + this.activity.clickToCancelText);
                }
                break;
        }
    }
}
