/*
 * Click listener that closes the overlay web view it was built with by passing it to
 * OverlayWebView.closeOverlay.
 */
package com.mt.airad;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    private OverlayWebView overlayWebView;

    CloseClickListener(OverlayWebView view) {
        overlayWebView = view;
    }

    @Override
    public final void onClick(View view) {
        OverlayWebView.closeOverlay(overlayWebView);
    }
}
