/*
 * Full-size white panel, hidden at first, that hosts a lazily created WebView inside a vertical
 * LinearLayout and slides in from below or out downward over 500 ms. showUrl builds and configures
 * the WebView on first use, picking the cache mode and the chrome client by API level, and then
 * loads the url. hideWithAnimation hides the panel and hands its handler to an
 * AnimationEndListener attached to the slide-out. The same WebView is reused for later urls, while
 * a new JsBridge is built on every showUrl call.
 */
package com.mt.airad;

import android.content.Context;
import android.graphics.Color;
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

class AdWebLayout extends RelativeLayout {
	WebView webView;
	JsBridge jsBridge;
	String adId;
	String adUuid;
	BorderedEditText addressBar;
	LinearLayout contentLayout;

	protected AdWebLayout(Context context, String adId,
			String adUuid) {
		super(context);
		this.adId = adId;
		this.adUuid = adUuid;
		setVisibility(View.GONE);
		setBackgroundColor(Color.WHITE);
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(contentLayout, layoutParams);
	}

	protected final void hideWithAnimation(Handler handler) {
		// A panel that is already hidden is left alone, so repeated calls start no extra
		// animation.
		if (getVisibility() == View.VISIBLE) {
			setVisibility(View.GONE);
			// Y moves from 0 to 1.0 of the view's own height, sliding the panel down by its full
			// height.
			TranslateAnimation slideOut = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
			slideOut
					.setAnimationListener(new AnimationEndListener(handler));
			slideOut.setDuration(500L);
			startAnimation(slideOut);
		}
	}

	protected final void showUrl(String url, Handler webLoadingHandler, final Handler urlHandler, Handler... pageHandlers) {
		int sdkVer = Build.VERSION.SDK_INT;
		// A null url skips creation and loading, but the JsBridge and show animation below still
		// run, so on a first call webView is still null there.
		if (url != null) {
			if (webView == null) {
				Context context = getContext();
				webView = new WebView(context);
				webView.setEnabled(false);
				final WebSettings settings = webView.getSettings();
				settings.setJavaScriptEnabled(true);
				if (sdkVer >= android.os.Build.VERSION_CODES.DONUT) {
					// Sony devices, and a GT-I9100 below API 14, get LOAD_NO_CACHE. All other
					// devices read the cache first and fall back to the network.
					if ((!Build.MANUFACTURER.startsWith("Sony"))
							&& (!Build.MANUFACTURER.startsWith("sony"))) {
						if ((Build.MODEL.equals("GT-I9100"))
								&& (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
							settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
						} else {
							settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
						}
					} else {
						settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
					}
					settings.setSupportMultipleWindows(false);
					settings.setJavaScriptEnabled(true);
					settings.setPluginsEnabled(true);
					settings.setAllowFileAccess(false);
					settings.setJavaScriptCanOpenWindowsAutomatically(true);
					settings.setLightTouchEnabled(false);
				}
				if (sdkVer >= android.os.Build.VERSION_CODES.ECLAIR) {
					settings.setDatabaseEnabled(true);
					settings.setGeolocationEnabled(true);
				}
				if (sdkVer >= android.os.Build.VERSION_CODES.ECLAIR_MR1) {
					settings.setLoadWithOverviewMode(true);
					settings.setAppCacheEnabled(true);
					// 10485760 bytes is 10 × 1024 × 1024, or 10 MiB, for the application cache.
					settings.setAppCacheMaxSize(10485760L);
					settings.setDomStorageEnabled(true);
				}
				webView.setVerticalScrollBarEnabled(false);
				webView.setHorizontalScrollBarEnabled(false);
				webView.setWebViewClient(new AdWebViewClient(this,
						context, urlHandler, pageHandlers));
				AdLog.logNothing();
				// Chrome clients are chosen from the newest level down: API 8 and above, exactly
				// 7, 5 to 6, and exactly 4. Below API 4 no chrome client is set.
				if (sdkVer >= android.os.Build.VERSION_CODES.FROYO) {
					final FullChromeClient webChromeClient = new FullChromeClient(webLoadingHandler);
					webView.setWebChromeClient(webChromeClient);
				} else if (sdkVer == android.os.Build.VERSION_CODES.ECLAIR_MR1) {
					final VideoChromeClient videoChromeClient = new VideoChromeClient(
							webLoadingHandler);
					webView.setWebChromeClient(videoChromeClient);
				} else if ((sdkVer > android.os.Build.VERSION_CODES.DONUT)
						&& (sdkVer < android.os.Build.VERSION_CODES.ECLAIR_MR1)) {
					final GeoChromeClient geoChromeClient = new GeoChromeClient(
							webLoadingHandler);
					webView.setWebChromeClient(geoChromeClient);
				} else if (sdkVer == android.os.Build.VERSION_CODES.DONUT) {
					final BasicChromeClient basicChromeClient = new BasicChromeClient(
							webLoadingHandler);
					webView.setWebChromeClient(basicChromeClient);
				}
				final FileDownloadListener downloadListener = new FileDownloadListener(
						context);
				webView.setDownloadListener(downloadListener);
				float sizeFactor = context.getResources()
						.getDisplayMetrics().density;
				// The padding is 32 dp in pixels. At density 1.5 that is 48 px on each side.
				int adPadding = (int) (32.0F * sizeFactor);
				webView.setPadding(adPadding, adPadding, adPadding, adPadding);

				RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				contentLayout.addView(webView, adLayoutParams);
			}
			webView.setFocusableInTouchMode(true);
			webView.requestFocus();
			webView.loadUrl(url);
		}
		// A new bridge is made on every call, so it points to the current webView and ids.
		this.jsBridge = new JsBridge(getContext(), webView, this.adId,
				this.adUuid);
		// The slide-in runs only when the panel was not visible. Y moves from 1.0 of the view's
		// own height to 0.
		if (getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
			AnimationSet slideIn = new AnimationSet(true);
			Animation slideUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
					Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
			slideUp.setDuration(500L);
			slideIn.addAnimation(slideUp);
			startAnimation(slideIn);
		}
	}
}
