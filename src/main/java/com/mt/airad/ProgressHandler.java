/*
 * Handler that drives the overlay's loading bar from messages whose what field carries the
 * progress value.
 */
package com.mt.airad;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ProgressHandler extends Handler {

    private OverlayWebView overlayWebView;

    ProgressHandler(OverlayWebView view) {
        overlayWebView = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        int progress = msg.what;
        if (overlayWebView.loadingBar != null) {

            overlayWebView.loadingBar.setProgress(progress);
            // At 100 the bar is not hidden here: loadingHandler gets an empty message 500 ms
            // later. Below 100 the bar is made visible.
            if (progress == 100) {
                overlayWebView.loadingHandler.sendEmptyMessageDelayed(0, 500);
            } else {
                overlayWebView.loadingBar.setVisibility(View.VISIBLE);
            }
        }
    }
}
