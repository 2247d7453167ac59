/*
 * Is the widest WebChromeClient variant. It covers console, storage quota, video, custom view and
 * touch icon callbacks in addition to the dialog and window ones. Every callback defers to the
 * platform default except two. The geolocation prompt is always answered with a denial that is not
 * remembered. Progress changes are forwarded to an optional Handler as a Message carrying the
 * percentage and the current URL.
 */
package com.mt.airad;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

final class FullChromeClient
extends WebChromeClient {
    private Handler handler;

    /**
     * A null handler is allowed and turns progress reporting off.
     */
    protected FullChromeClient(Handler handler) {
        this.handler = handler;
    }

    public final Bitmap getDefaultVideoPoster() {
        return super.getDefaultVideoPoster();
    }

    public final View getVideoLoadingProgressView() {
        return super.getVideoLoadingProgressView();
    }

    public final void getVisitedHistory(ValueCallback<String[]> valueCallback) {
        super.getVisitedHistory(valueCallback);
    }

    public final void onCloseWindow(WebView webView) {
        super.onCloseWindow(webView);
    }

    /**
     * Both console overloads are kept as pure pass-throughs, so console output is handled only by
     * the platform default.
     */
    public final void onConsoleMessage(String message, int lineNumber, String source) {
        super.onConsoleMessage(message, lineNumber, source);
    }

    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    /**
     * New window requests get the default answer, so this class opens no windows itself.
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
     * The default prompt handling runs first, then the callback is answered directly, so the page
     * never waits on the user.
     */
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        // With allow false and retain false, the origin is refused now and the refusal is not
        // stored, so each later request comes back here and is refused again.
        callback.invoke(origin, false, false);
    }

    public final void onHideCustomView() {
        super.onHideCustomView();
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

    public final boolean onJsTimeout() {
        return super.onJsTimeout();
    }

    public final void onProgressChanged(WebView webView, int progress) {
        super.onProgressChanged(webView, progress);
        // The Message is built fresh on each change; what holds the progress value and obj holds
        // webView.getUrl(), which can differ from the URL that started loading after redirects.
        if (this.handler != null) {
            Message msg = new Message();
            msg.what = progress;
            msg.obj = webView.getUrl();
            this.handler.sendMessage(msg);
        }
    }

    public final void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
    }

    public final void onReceivedIcon(WebView webView, Bitmap icon) {
        super.onReceivedIcon(webView, icon);
    }

    public final void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
    }

    public final void onReceivedTouchIconUrl(WebView webView, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(webView, url, precomposed);
    }

    public final void onRequestFocus(WebView webView) {
        super.onRequestFocus(webView);
    }

    /**
     * Passing through to the default means this class shows no fullscreen custom view on its own.
     */
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
    }
}
