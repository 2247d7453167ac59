/*
 * Handler that, on any message, resets the overlay and then shows a splash for the current queued
 * ad at most once. With no current ad it stops. If the ad was already clicked or the hosting
 * activity is finishing, it only reports action "111". Otherwise it marks the ad clicked, shows
 * the splash through AdManager, records two events and reports "110", setting the AdManager and
 * AdTracker contexts from the overlay when they are not yet set.
 */
package com.mt.airad;

import android.os.Handler;
import android.os.Message;

final class ShowAdHandler extends Handler {

    private OverlayWebView overlayWebView;

    ShowAdHandler(OverlayWebView view) {
        overlayWebView = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        OverlayWebView.resetOverlay(overlayWebView);
        AdEntry ad = AdQueue.getInstance().currentAd();
        if (ad == null) {
            return;
        }

        // The overlay's context must be a MultiAD, or this cast throws ClassCastException.
        if (ad.info.clicked || ((MultiAD) overlayWebView.getContext()).isFinishing()) {
            AdTracker.getInstance().reportAction("111", overlayWebView.adId, overlayWebView.adUuid, "", ad.info.adUrl);
            return;
        }
        // Marking the ad clicked (and persisting it) before the splash means a repeated message
        // for the same ad takes the "111" path.
        AdQueue.getInstance().setClicked(ad, true);

        if (!AdManager.isContextSet()) {
            AdManager.setContext(overlayWebView.getContext());
        }
        AdManager.getInstance().showSplash(overlayWebView.adId, overlayWebView.adUuid);

        AdRegistry.recordEvent(AppContext.context, 3, new int[0]);
        AdRegistry.recordEvent(AppContext.context, 4, new int[0]);

        if (!AdTracker.isContextSet()) {
            AdTracker.setAppContext(overlayWebView.getContext());
        }
        AdTracker.getInstance().reportAction("110", overlayWebView.adId, overlayWebView.adUuid, "", ad.info.adUrl);
    }
}
