/*
 * Is a WebChromeClient that adds two behaviours to the platform defaults. Geolocation requests are
 * refused without being remembered, and page-load progress is forwarded to an optional Handler.
 * The progress Message has what set to the progress value and obj set to the current URL. The
 * remaining callbacks, including database quota and the dialog hooks, only return or call the
 * superclass version.
 */
package com.mt.airad;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

final class GeoChromeClient
extends WebChromeClient {
    private Handler handler;

    /**
     * The handler may be null, in which case progress is not reported.
     */
    protected GeoChromeClient(Handler handler) {
        this.handler = handler;
    }

    public final void onCloseWindow(WebView webView) {
        super.onCloseWindow(webView);
    }

    /**
     * Window creation keeps the default answer; this class creates no windows.
     */
    public final boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return super.onCreateWindow(webView, isDialog, isUserGesture, resultMsg);
    }

    public final void onExceededDatabaseQuota(String datasrc, String databaseIdentifier, long quota, long estimatedDatabaseSize, long estimatedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        super.onExceededDatabaseQuota(datasrc, databaseIdentifier, quota, estimatedDatabaseSize, estimatedQuota, quotaUpdater);
    }

    public final void onGeolocationPermissionsHidePrompt() {
        super.onGeolocationPermissionsHidePrompt();
    }

    /**
     * The superclass runs first, then the origin is answered here so no prompt is left pending.
     */
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        // With allow false and retain false, location is refused for this request only, and the
        // origin will be asked again next time.
        callback.invoke(origin, false, false);
    }

    public final boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        return super.onJsAlert(webView, url, message, result);
    }

    public final boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult result) {
        return super.onJsBeforeUnload(webView, url, message, result);
    }

    public final boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
        return super.onJsConfirm(webView, url, message, result);
    }

    public final boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(webView, url, message, defaultValue, result);
    }

    public final void onProgressChanged(WebView webView, int progress) {
        super.onProgressChanged(webView, progress);
        // Nothing is sent without a handler; otherwise one Message is posted for each progress
        // step the WebView reports.
        if (this.handler != null) {
            Message msg = new Message();
            msg.what = progress;
            msg.obj = webView.getUrl();
            this.handler.sendMessage(msg);
        }
    }

    public final void onReceivedIcon(WebView webView, Bitmap icon) {
        super.onReceivedIcon(webView, icon);
    }

    public final void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
    }

    public final void onRequestFocus(WebView webView) {
        super.onRequestFocus(webView);
    }
}
