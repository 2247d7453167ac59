/*
 * Handler that, on any message, hides the overlay's loading bar and dismisses the overlay; once
 * loadingBar is null it does nothing.
 */
package com.mt.airad;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class DismissHandler extends Handler {

    private OverlayWebView overlayWebView;

    DismissHandler(OverlayWebView view) {
        overlayWebView = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (overlayWebView.loadingBar != null) {
            overlayWebView.loadingBar.setVisibility(View.GONE);
            OverlayWebView.dismissOverlay(overlayWebView);
        }
    }
}
