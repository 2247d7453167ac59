package com.mt.airad;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Full-size white panel that hosts one WebView inside a vertical LinearLayout. It starts hidden
 * and slides in and out from the bottom.
 */
class AdWebLayout extends RelativeLayout {
	WebView webView;
	JsBridge adState;
	String appId;
	String slotId;
	BorderedEditText adHandler;
	LinearLayout contentLayout;

	protected AdWebLayout(Context paramContext, String paramString1,
			String paramString2) {
		super(paramContext);
		this.appId = paramString1;
		this.slotId = paramString2;
		// Starting as GONE lets the visibility check in showUrl run the slide-in on the first
		// show.
		setVisibility(View.GONE);
		// -1 is 0xFFFFFFFF, opaque white.
		setBackgroundColor(-1);
		contentLayout = new LinearLayout(paramContext);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
				-1, -1);
		addView(contentLayout, localLayoutParams);
	}

	/**
	 * Does nothing unless the panel is visible, so repeated calls do not restart the slide. The
	 * handler goes to the listener that runs when the animation ends.
	 */
	protected final void hideWithAnimation(Handler handler) {
		if (getVisibility() == View.VISIBLE) {
			setVisibility(View.GONE);
			TranslateAnimation localTranslateAnimation = new TranslateAnimation(
					1, 0.0F, 1, 0.0F, 1, 0.0F, 1, 1.0F);
			localTranslateAnimation
					.setAnimationListener(new AnimationEndListener(handler));
			localTranslateAnimation.setDuration(500L);
			startAnimation(localTranslateAnimation);
		}
	}

	/**
	 * The WebView is built and configured only on the first non-null url; later calls reuse it and
	 * only load the new url. A null url skips loading but still rebuilds the bridge and shows the
	 * panel.
	 */
	protected final void showUrl(String url, Handler webLoadingHandler, final Handler urlHandler, Handler... parames) {
		int sdkVer = Build.VERSION.SDK_INT;
		if (url != null) {
			if (webView == null) {
				Context localContext = getContext();
				webView = new WebView(localContext);
				webView.setEnabled(false);
				final WebSettings localSettings = webView.getSettings();
				localSettings.setJavaScriptEnabled(true);
				if (sdkVer >= 4) {
					// Sony devices, and GT-I9100 below API 14, get no caching. All other devices
					// read from cache first and use the network only on a miss.
					if ((!Build.MANUFACTURER.startsWith("Sony"))
							&& (!Build.MANUFACTURER.startsWith("sony"))) {
						if ((Build.MODEL.equals("GT-I9100"))
								&& (Build.VERSION.SDK_INT < 14)) {
							localSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
						} else {
							localSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
						}
					} else {
						localSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
					}
					localSettings.setSupportMultipleWindows(false);
					localSettings.setJavaScriptEnabled(true);
					localSettings.setPluginsEnabled(true);
					localSettings.setAllowFileAccess(false);
					localSettings.setJavaScriptCanOpenWindowsAutomatically(true);
					localSettings.setLightTouchEnabled(false);
				}
				if (sdkVer >= android.os.Build.VERSION_CODES.ECLAIR) {
					localSettings.setDatabaseEnabled(true);
					localSettings.setGeolocationEnabled(true);
				}
				if (sdkVer >= android.os.Build.VERSION_CODES.ECLAIR_MR1) {
					localSettings.setLoadWithOverviewMode(true);
					localSettings.setAppCacheEnabled(true);
					// 10485760 = 10 × 1024 × 1024 bytes, a 10 MB app cache limit.
					localSettings.setAppCacheMaxSize(10485760L);
					localSettings.setDomStorageEnabled(true);
				}
				webView.setVerticalScrollBarEnabled(false);
				webView.setHorizontalScrollBarEnabled(false);
				webView.setWebViewClient(new AdWebViewClient(this,
						localContext, urlHandler, parames));
				AdLog.logNothing();
				// At most one chrome client is set. FROYO and up, ECLAIR_MR1, API 5 and 6, and
				// DONUT each get their own; below DONUT none is set.
				if (sdkVer >= android.os.Build.VERSION_CODES.FROYO) {
					final FullChromeClient webChromeClient = new FullChromeClient(webLoadingHandler);
					webView.setWebChromeClient(webChromeClient);
				} else if (sdkVer == android.os.Build.VERSION_CODES.ECLAIR_MR1) {
					final VideoChromeClient localVideoChromeClient = new VideoChromeClient(
							webLoadingHandler);
					webView.setWebChromeClient(localVideoChromeClient);
				} else if ((sdkVer > android.os.Build.VERSION_CODES.DONUT)
						&& (sdkVer < android.os.Build.VERSION_CODES.ECLAIR_MR1)) {
					final GeoChromeClient localGeoChromeClient = new GeoChromeClient(
							webLoadingHandler);
					webView.setWebChromeClient(localGeoChromeClient);
				} else if (sdkVer == android.os.Build.VERSION_CODES.DONUT) {
					final BasicChromeClient localBasicChromeClient = new BasicChromeClient(
							webLoadingHandler);
					webView.setWebChromeClient(localBasicChromeClient);
				}
				final FileDownloadListener localFileDownloadListener = new FileDownloadListener(
						localContext);
				webView.setDownloadListener(localFileDownloadListener);
				float sizeFactor = localContext.getResources()
						.getDisplayMetrics().density;
				// 32 dp converted to pixels. At density 1.5 this is 48 px on each side.
				int adPadding = (int) (32.0F * sizeFactor);
				webView.setPadding(adPadding, adPadding, adPadding, adPadding);

				RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(
						-1, -1);
				contentLayout.addView(webView, adLayoutParams);
			}
			// Focus is requested on every call so the loaded page gets key input.
			webView.setFocusableInTouchMode(true);
			webView.requestFocus();
			webView.loadUrl(url);
		}
		// A new bridge is made on every call. If no url was ever given, webView is still null
		// here.
		this.adState = new JsBridge(getContext(), webView, this.appId,
				this.slotId);
		if (getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
			AnimationSet localAnimationSet = new AnimationSet(true);
			// Mirror of the hide slide: Y goes from 1.0 (one panel height below) to 0 over 500 ms.
			Animation localAnimation = new TranslateAnimation(1, 0.0F, 1, 0.0F,
					1, 1.0F, 1, 0.0F);
			localAnimation.setDuration(500L);
			localAnimationSet.addAnimation(localAnimation);
			startAnimation(localAnimationSet);
		}
	}
}
