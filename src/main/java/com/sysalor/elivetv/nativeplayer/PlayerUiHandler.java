package com.sysalor.elivetv.nativeplayer;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

import com.sysalor.elivetv.R;
import com.sysalor.elivetv.util.AppEnvironment;
import com.sysalor.elivetv.util.Logger;

import java.util.ArrayList;
import java.util.Map;

/**
 * Drives the media search UI: starting it, progress text, collecting found items, and switching
 * the list view once the search ends.
 */
final class PlayerUiHandler extends Handler {
    final NativePlayerActivity activity;

    PlayerUiHandler(NativePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        Logger.info("eliveTV", "mHandler enter " + msg.what + "obj = " + msg.obj);
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                NativePlayerActivity.startSearch(this.activity);
                break;
            case 2:
                // Search stopped. The progress dialog is dismissed only while showing, so
                // onProgressDialogClosed runs only then.
                NativePlayerActivity.onSearchStopped(this.activity);
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                    NativePlayerActivity.onProgressDialogClosed(this.activity);
                }
                break;
            case 3:
                // a non-null obj carries one found item; a null obj ends the search
                if (msg.obj != null) {
                    if (this.activity.progressDialog != null) {
                        this.activity.progressDialog.setMessage(String.valueOf(this.activity.progressPrefix) + this.activity.progressCount + "/" + this.activity.progressTotal + this.activity.progressSuffix);
                    }
                    Map data = (Map) msg.obj;
                    // getSearchedDir gives the folder group for the "vediodir" key. Its two lists
                    // are created together on the first item.
                    SearchedDir fileName = NativePlayerActivity.getSearchedDir(this.activity, (String) data.get("vediodir"));
                    if (fileName.vedioList == null) {
                        fileName.vedioList = new ArrayList();
                        fileName.transList = new ArrayList();
                    }
                    VedioItem vedioItem = (VedioItem) data.get("item");
                    PlayerEntity entity = (PlayerEntity) data.get("entity");
                    // vedioList and transList get one entry each per item, keeping indices aligned
                    // for the rename handler.
                    fileName.vedioList.add(vedioItem);
                    fileName.transList.add(entity);
                    this.activity.allVedioList.add(vedioItem);
                    this.activity.entityList.add(entity);
                    // This break ends an item message. Only a null obj falls through to the finish
                    // steps below.
                    break;
                }
                // Search finished: stop the progress, publish the results, reset stopGetImage,
                // then show whichever tab is checked.
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    NativePlayerActivity.stopProgress(this.activity);
                    NativePlayerActivity.resetProgress(this.activity);
                }
                NativePlayerActivity.onSearchFinished(this.activity);
                NativePlayerActivity.updateSearchResult(this.activity);
                AppEnvironment.stopGetImage = false;
                if (this.activity.dirTabButton.isChecked()) {
                    this.activity.listTabButton.setTextColor(this.activity.getResources().getColor(R.color.button_text_color));
                    this.activity.dirTabButton.setTextColor(-1);
                    this.activity.dirAdapter = new DirAdapter(this.activity, this.activity.dirList);
                    this.activity.listView.setAdapter(this.activity.dirAdapter);
                    // Click and long click each get their own DirItemClickListener instance.
                    this.activity.listView.setOnItemClickListener(new DirItemClickListener(this.activity));
                    this.activity.listView.setOnItemLongClickListener(new DirItemClickListener(this.activity));
                    this.activity.onDirListShown();
                } else {
                    this.activity.showVedioList();
                }
                // Dismissal is guarded by isShowing, so onProgressDialogClosed runs at most once
                // per message.
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                    NativePlayerActivity.onProgressDialogClosed(this.activity);
                }
                // Records when this search ended, in milliseconds.
                this.activity.lastSearchTime = System.currentTimeMillis();
                break;
            case 4:
                // Redraws the current list after an image load. With no listView nothing happens,
                // and the adapter must be a BaseAdapter for the cast.
                Logger.info("eliveTV", "IMAGE_GET_SUCCESS notifyDataSetChanged");
                if (this.activity.listView != null) {
                    ((BaseAdapter) this.activity.listView.getAdapter()).notifyDataSetChanged();
                    break;
                }
                break;
            case 6:
                // Same finish path as a null code 3, except onDirListShown is not called.
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    NativePlayerActivity.stopProgress(this.activity);
                    NativePlayerActivity.resetProgress(this.activity);
                }
                NativePlayerActivity.onSearchFinished(this.activity);
                NativePlayerActivity.updateSearchResult(this.activity);
                AppEnvironment.stopGetImage = false;
                if (this.activity.dirTabButton.isChecked()) {
                    this.activity.listTabButton.setTextColor(this.activity.getResources().getColor(R.color.button_text_color));
                    this.activity.dirTabButton.setTextColor(-1);
                    this.activity.dirAdapter = new DirAdapter(this.activity, this.activity.dirList);
                    this.activity.listView.setAdapter(this.activity.dirAdapter);
                    this.activity.listView.setOnItemClickListener(new DirItemClickListener(this.activity));
                    this.activity.listView.setOnItemLongClickListener(new DirItemClickListener(this.activity));
                } else {
                    this.activity.showVedioList();
                }
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                    NativePlayerActivity.onProgressDialogClosed(this.activity);
                }
                this.activity.lastSearchTime = System.currentTimeMillis();
                break;
            case 5:
                // Progress text update only, in the same format as for code 3.
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.setMessage(String.valueOf(this.activity.progressPrefix) + this.activity.progressCount + "/" + this.activity.progressTotal + this.activity.progressSuffix);
                }
                break;
        }
    }
}
