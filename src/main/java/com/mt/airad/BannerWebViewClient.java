/*
 * Handles a banner ad's WebView callbacks. When a page finishes loading, it hides the vertical
 * scrollbar and tells the container the banner is ready. For link clicks, plain http links load
 * inside the WebView and other URLs go to an external VIEW activity. If that launch throws,
 * js-frame URLs are split and decoded into a call on the JS bridge.
 */
package com.mt.airad;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;

final class BannerWebViewClient extends WebViewClient {
	private AdContainerView adView;
	private final AdEntry banner;
	private final JsBridge bridge;

	BannerWebViewClient(AdContainerView adView, AdEntry entry, JsBridge jsBridge) {
		this.adView = adView;
		this.banner = entry;
		this.bridge = jsBridge;
	}

	public final void onPageFinished(WebView webView, String url) {
		String loadedMessage = String.valueOf(this.banner.info.adId) + " : bannerView Load finished";
		AdLog.logNothing();
		this.banner.webView.setVerticalScrollBarEnabled(false);
		AdContainerView.onPageLoaded(this.adView, this.banner);
		super.onPageFinished(webView, url);
	}

	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		String info = "shouldOverrideUrlLoading: " + url;
		AdLog.logNothing();
		boolean handled = true;
		if (url == null) {
			return handled;
		}
		if (url.startsWith("http://")) {
			return super.shouldOverrideUrlLoading(view, url);
		}
		try {
			Intent go = new Intent("android.intent.action.VIEW", Uri.parse(url));
			go.addCategory(Intent.CATEGORY_BROWSABLE);
			// Clearing the component and selector leaves the browsable VIEW intent to be resolved
			// from the URI alone.
			go.setComponent(null);
			go.setSelector(null);
			this.adView.context.startActivity(go);
		} catch (Exception e) {
			if (url.startsWith("js-frame")) {
				String[] array = url.split(":");
				try {
					int i;
					for (i = 0; i < array.length; ++i) {
						array[i] = URLDecoder.decode(array[i]);
						String logMessage = "arg" + i + " : " + array[i];
						AdLog.logNothing();
					}
				} catch (Exception e2) {
					// decoding stops at the first malformed argument
				}
				// At least four parts are needed. For js-frame:fn:name:value the bridge receives
				// fn, value, name, so the value comes before the name.
				if (array.length > 3) {
					String functionName = array[1];
					String paramName = array[2];
					String paramValue = array[3];
					this.bridge.handleJsCall(functionName, paramValue, paramName);
				}
			}
		}
		// Returning true here, including for a null URL, stops the WebView from loading the URL
		// itself.
		return handled;
	}
}
