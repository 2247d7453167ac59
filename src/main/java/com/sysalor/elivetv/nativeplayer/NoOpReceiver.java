/*
 * Broadcast receiver whose onReceive ignores every intent. It only holds the NativePlayerActivity
 * passed to its constructor.
 */
package com.sysalor.elivetv.nativeplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NoOpReceiver extends BroadcastReceiver {

    final NativePlayerActivity activity;

    NoOpReceiver(NativePlayerActivity nativePlayerActivity) {
        this.activity = nativePlayerActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
    }
}
