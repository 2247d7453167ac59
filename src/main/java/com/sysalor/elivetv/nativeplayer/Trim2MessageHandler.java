/*
 * Turns the codes that Trim2ProgressTask posts into changes on the trim screen. Code 0 redraws the
 * percentage text and progress bar. Code 1 switches the screen to its finished state and lists the
 * output paths, and codes 2 to 5 report failures in a dialog. Codes 1 to 5 cancel the polling task
 * and its timer when the activity still holds one, then clear that reference, so a repeat of any
 * of them skips that step.
 */
package com.sysalor.elivetv.nativeplayer;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.sysalor.elivetv.R;

final class Trim2MessageHandler extends Handler {
    final Trim2Activity activity;

    Trim2MessageHandler(final Trim2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Split mode (trimMode 2) shows the part number counted from one: splitFileIndex 0
                // with progress 40 reads as the prefix followed by "1:40%".
                if (activity.trimMode == 2) {
                    activity.progressText.setText(new StringBuilder(String.valueOf(activity.splitProgressPrefix)).append(activity.splitFileIndex + 1).append(":").append(activity.progress).append("%").toString());
                    activity.progressBar.setProgress(activity.progress);
                    return;
                }
                // Other modes show only the number, e.g. "40%", and the bar takes the same value.
                activity.progressText.setText(new StringBuilder(String.valueOf(activity.progress)).append("%").toString());
                activity.progressBar.setProgress(activity.progress);
                return;
            case 1:
                Log.e("UNIPLAYER", "receive trim finish msg");
                // The task posts code 1 on every tick that meets its finish rule, so copies may
                // already be queued. Each copy repeats these updates, and only the first finds
                // progressTask set.
                activity.progressView.setVisibility(View.GONE);
                if (activity.trimMode == 2) {
                    // Split mode lists both output files. Merge mode (trimMode 3) shows only
                    // outputPath with its own prefix, and any other mode shows outputPath with the
                    // trim prefix.
                    activity.progressText.setText(new StringBuilder(String.valueOf(activity.splitDonePrefix)).append(activity.outputPath).append("\n").append(activity.secondOutputPath).append("\n").toString());
                } else if (activity.trimMode == 3) {
                    activity.progressText.setText(new StringBuilder(String.valueOf(activity.mergeDonePrefix)).append(activity.outputPath).toString());
                } else {
                    activity.progressText.setText(new StringBuilder(String.valueOf(activity.trimDonePrefix)).append(activity.outputPath).append("\n").toString());
                }
                activity.closeButton.setText("Close");
                // The result buttons only appear once the job has finished.
                activity.playButton.setVisibility(View.VISIBLE);
                activity.openButton.setVisibility(View.VISIBLE);
                activity.shareButton.setVisibility(View.VISIBLE);
                // The back click handler reads trimFinished to choose between closing at once and
                // calling confirmExit.
                Trim2Activity.markTrimFinished(activity);
                AppConfig.needUpdateList = true;
                if (activity.progressTask != null) {
                    // Spins until cancel reports that a pending run was prevented, then stops the
                    // timer thread; clearing the reference keeps later messages from repeating
                    // this.
                    while (!activity.progressTask.cancel()) {
                    }
                    activity.progressTimer.cancel();
                    Trim2Activity.clearProgressTask(activity);
                    return;
                }
                return;
            // Code 2 is posted when getMergeSupported returns 1.
            case 2:
                // Codes 2 to 5 stop polling the same way and then show a message. Codes 3 to 5
                // also run stopTrimAndDeleteOutput, as the exit dialog's cancel button does.
                if (activity.progressTask != null) {
                    while (!activity.progressTask.cancel()) {
                    }
                    activity.progressTimer.cancel();
                    Trim2Activity.clearProgressTask(activity);
                }
                String mergeError = activity.getResources().getString(R.string.cannotmerge);
                Trim2Activity.showErrorDialog(activity, mergeError);
                return;
            // Code 3 follows native status 2, code 4 follows status 4, and code 5 follows status
            // 3.
            case 3:
                if (activity.progressTask != null) {
                    while (!activity.progressTask.cancel()) {
                    }
                    activity.progressTimer.cancel();
                    Trim2Activity.clearProgressTask(activity);
                }
                Trim2Activity.stopTrimAndDeleteOutput(activity);
                String writeError = activity.getResources().getString(R.string.trimwriteerror);
                Trim2Activity.showErrorDialog(activity, writeError);
                return;
            case 4:
                if (activity.progressTask != null) {
                    while (!activity.progressTask.cancel()) {
                    }
                    activity.progressTimer.cancel();
                    Trim2Activity.clearProgressTask(activity);
                }
                Trim2Activity.stopTrimAndDeleteOutput(activity);
                String mp3Error = activity.getResources().getString(R.string.savemp3error);
                Trim2Activity.showErrorDialog(activity, mp3Error);
                return;
            case 5:
                Log.e("UniPlayer", "receive Free Warning msg111");
                if (activity.progressTask != null) {
                    while (!activity.progressTask.cancel()) {
                    }
                    activity.progressTimer.cancel();
                    Trim2Activity.clearProgressTask(activity);
                }
                Log.e("UniPlayer", "receive Free Warning msg222");
                Trim2Activity.stopTrimAndDeleteOutput(activity);
                Log.e("UniPlayer", "receive Free Warning msg333");
                String freePopup = activity.getResources().getString(R.string.freepopup);
                // This message closes the screen through showExitDialog, while the other failures use showErrorDialog.
                Trim2Activity.showExitDialog(activity, freePopup);
                return;
            // Any other code is ignored.
            default:
        }
    }
}
