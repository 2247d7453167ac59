/*
 * Is a WebChromeClient variant that also covers video poster, loading view, custom view, visited
 * history, console, quota and touch icon callbacks. Every callback calls the platform default
 * except two. Geolocation requests are refused and not remembered. Page-load progress is posted to
 * an optional Handler as a Message whose what is the progress value and whose obj is the WebView's
 * current URL. Because all overrides are final, none of these behaviours can be changed by a
 * further subclass.
 */
package com.mt.airad;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

final class VideoChromeClient
extends WebChromeClient {
    private Handler handler;

    /**
     * Passing null for the handler turns progress reporting off.
     */
    protected VideoChromeClient(Handler handler) {
        this.handler = handler;
    }

    /**
     * The loading view during video buffering is whatever the platform default returns.
     */
    @Override
    public final View getVideoLoadingProgressView() {
        return super.getVideoLoadingProgressView();
    }

    @Override
    public final void getVisitedHistory(ValueCallback<String[]> callback) {
        super.getVisitedHistory(callback);
    }

    @Override
    public final void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public final void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
    }

    /**
     * Showing a custom view is left to the default, so this class does not attach a fullscreen
     * view itself.
     */
    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
    }

    @Override
    public final Bitmap getDefaultVideoPoster() {
        return super.getDefaultVideoPoster();
    }

    @Override
    public final void onConsoleMessage(String message, int lineNumber, String sourceID) {
        super.onConsoleMessage(message, lineNumber, sourceID);
    }

    /**
     * Window creation keeps the default answer, so this client opens no new windows.
     */
    @Override
    public final boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        return super.onCreateWindow(view, dialog, userGesture, resultMsg);
    }

    @Override
    public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        super.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
    }

    @Override
    public final void onGeolocationPermissionsHidePrompt() {
        super.onGeolocationPermissionsHidePrompt();
    }

    /**
     * The default prompt handling runs first, and only then is the request answered from here.
     */
    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        // Answering with allow false and retain false refuses location for this origin now and
        // stores nothing, so the next request is refused the same way.
        callback.invoke(origin, false, false);
    }

    @Override
    public final boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    /**
     * The default decides whether long-running scripts are stopped.
     */
    @Override
    public final boolean onJsTimeout() {
        return super.onJsTimeout();
    }

    @Override
    public final void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
    }

    @Override
    public final void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public final void onRequestFocus(WebView view) {
        super.onRequestFocus(view);
    }

    @Override
    public final void onHideCustomView() {
        super.onHideCustomView();
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    public final void onProgressChanged(WebView webview, int progress) {
        super.onProgressChanged(webview, progress);
        // Progress is forwarded only after the default handling has run, and only when a handler
        // exists.
        if (this.handler != null) {
            Message message = new Message();
            message.what = progress;
            // The URL is read at the moment of each progress step, so after a redirect the handler
            // can see a different URL.
            message.obj = webview.getUrl();
            this.handler.sendMessage(message);
        }
    }
}
