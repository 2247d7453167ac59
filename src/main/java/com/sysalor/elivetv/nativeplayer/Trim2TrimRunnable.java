/*
 * Worker body for the trim job: it hands the activity's paths, time range, mode and both options
 * to AppConfig.startVideoTrim, while Trim2ProgressTask watches progress separately.
 */
package com.sysalor.elivetv.nativeplayer;

import android.util.Log;

final class Trim2TrimRunnable implements Runnable {
    final Trim2Activity activity;

    Trim2TrimRunnable(final Trim2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Log.e("EMMA", "$$$$$$$$ start thread");
        AppConfig.startVideoTrim(activity.sourcePath, activity.secondSourcePath, activity.outputPath, activity.secondOutputPath, activity.startTime, activity.endTime, activity.trimMode, activity.trimOption, activity.extraTrimOption);
        Log.e("EMMA", "$$$$$$$$ exit thread");
    }
}
