package com.sysalor.elivetv.nativeplayer;

import android.os.Process;
import android.view.View;

/**
 * Quit button of the browser's quit dialog: closes the dialog and the activity and ends the app's
 * process, so no background scan or thumbnail work goes on.
 */
final class QuitClickListener implements View.OnClickListener {

    final NativePlayerActivity activity;

    QuitClickListener(NativePlayerActivity nativePlayerActivity) {
        this.activity = nativePlayerActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.exitDialog.dismiss();
        this.activity.finish();
        Process.killProcess(Process.myPid());
    }
}
