/*
 * Click listener that closes the NativePlayerActivity it was built with by calling finish on it,
 * whatever view was clicked.
 */
package com.sysalor.elivetv.nativeplayer;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

    final NativePlayerActivity activity;


    FinishClickListener(NativePlayerActivity nativePlayerActivity) {
        this.activity = nativePlayerActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
