/*
 * Timer task that polls the native trim job. Each run copies progress and the split part index
 * from AppConfig into the activity, posts code 0 to redraw, and then posts finish or error codes.
 */
package com.sysalor.elivetv.nativeplayer;

import android.util.Log;

import java.util.TimerTask;

final class Trim2ProgressTask extends TimerTask {
    final Trim2Activity activity;

    Trim2ProgressTask(final Trim2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.progress = AppConfig.getTrimProgress();
        activity.splitFileIndex = AppConfig.getSplitFileIndex();
        activity.handler.sendEmptyMessage(0);
        // Split mode is done only when the second part (index 1) reaches 100; other modes finish
        // at 100. The check repeats every tick, so code 1 can be posted more than once.
        if (activity.trimMode == 2) {
            if (activity.splitFileIndex == 1 && activity.progress == 100) {
                Log.e("UNIPLAYER", new StringBuilder("send trim finish msg:index:").append(activity.splitFileIndex).toString());
                activity.handler.sendEmptyMessage(1);
            }
        } else if (activity.trimMode == 3) {
            if (activity.progress == 100) {
                activity.handler.sendEmptyMessage(1);
            }
        } else if (activity.progress == 100) {
            activity.handler.sendEmptyMessage(1);
        }
        // Map the native status code to the handler's error messages
        if (AppConfig.getMergeSupported() == 1) {
            // Status 1 posts code 2, 2 posts 3, 4 posts 4 and 3 posts 5; any other value posts
            // nothing.
            activity.handler.sendEmptyMessage(2);
        } else if (AppConfig.getMergeSupported() == 2) {
            activity.handler.sendEmptyMessage(3);
        } else if (AppConfig.getMergeSupported() == 4) {
            activity.handler.sendEmptyMessage(4);
        } else if (AppConfig.getMergeSupported() == 3) {
            activity.handler.sendEmptyMessage(5);
        }
    }
}
