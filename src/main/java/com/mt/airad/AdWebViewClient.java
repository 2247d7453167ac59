/*
 * Routes navigation inside ad pages. js-frame URLs become JsBridge calls, http and https links go
 * to urlHandler as message obj, and other schemes open through ACTION_VIEW. Page start and page
 * finish are forwarded to handlers[0] and handlers[1] when those are supplied.
 */
package com.mt.airad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;

/**
 * MultiAD页面的WebViewClient：js-frame交给JsBridge，http链接交给urlHandler（没有时原地载入），
 * 其他协议用ACTION_VIEW打开；handlers[0]收到页面开始，handlers[1]收到页面结束(obj为url)
 */
final class AdWebViewClient extends WebViewClient {
	private final AdWebLayout layout;
	private final Context context;
	private final Handler urlHandler;
	private final Handler[] handlers;

	AdWebViewClient(AdWebLayout layout, Context context, Handler urlHandler,
			Handler... handlers) {
		this.layout = layout;
		this.context = context;
		this.urlHandler = urlHandler;
		this.handlers = handlers;
	}

	private void send(int index, String url) {
		// A null array, a short array or a null slot simply skips the notification.
		if (handlers != null && handlers.length > index && handlers[index] != null) {
			Message msg = handlers[index].obtainMessage(0, url);
			handlers[index].sendMessage(msg);
		}
	}

	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		send(0, url);
	}

	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		send(1, url);
	}

	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url == null) {
			return true;
		}
		if (url.startsWith("js-frame")) {
			// The URL is split on ':' before decoding, so encoded colons inside a part survive;
			// "js-frame:a:b:c" calls handleJsCall("a", "c", "b").
			String[] array = url.split(":");
			for (int i = 0; i < array.length; ++i) {
				array[i] = URLDecoder.decode(array[i]);
			}
			if (array.length > 3 && layout.jsBridge != null) {
				layout.jsBridge.handleJsCall(array[1], array[3], array[2]);
			}
			// js-frame URLs are always consumed, even with too few parts or no bridge.
			return true;
		}
		if (url.startsWith("http://") || url.startsWith("https://")) {
			if (urlHandler == null) {
				// Returning false lets the WebView load the link in place.
				return false;
			}
			urlHandler.sendMessage(urlHandler.obtainMessage(0, url));
			return true;
		}
		// Schemes such as tel: or mailto: are handed to another app; if none can handle them, the
		// error is logged and the URL is still consumed.
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			AdLog.logException(e);
		}
		return true;
	}
}
