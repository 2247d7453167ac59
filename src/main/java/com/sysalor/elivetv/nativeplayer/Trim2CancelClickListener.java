package com.sysalor.elivetv.nativeplayer;

import android.content.DialogInterface;

final class Trim2CancelClickListener implements DialogInterface.OnClickListener {
    final Trim2Activity activity;

    Trim2CancelClickListener(final Trim2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Cancel button of the exit dialog: runs stopTrimAndDeleteOutput on the activity, then closes it.
        Trim2Activity.stopTrimAndDeleteOutput(activity);
        activity.finish();
    }
}
