/*
 * Builds the in-ad browser page: a bordered address bar, a horizontal progress bar and a bottom
 * toolbar of four buttons, then loads the URL through AdWebLayout.showUrl. BrowserProgressHandler
 * updates the bar and the address text as progress arrives. At 100 it posts to progressHandler,
 * which half a second later hides the bar and re-enables the web view. attachJsInterface exposes a
 * window.js object whose setData reports page data to AdTracker.
 */
package com.mt.airad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * MultiAD的内置浏览器页面：地址栏、进度条、工具条（刷新、后退、前进、关闭）
 */
final class BrowserView extends AdWebLayout {
	/**
	 * Current page URL, rewritten by BrowserProgressHandler as pages load.
	 */
	String url;
	BorderedEditText inputView;
	ProgressBar progressBar;
	Handler progressHandler;
	View toolbar;
	long timestamp = 0L;
	private boolean jsAttached = false;

	BrowserView(Context context, String adId, String adUuid) {
		super(context, adId, adUuid);
	}

	final void setupView(String url) {
		Context context = getContext();
		this.url = url;
		inputView = new BorderedEditText(context);
		// Also stored in the inherited addressBar field so AdWebLayout code works with the same
		// view.
		addressBar = inputView;
		inputView.setText(url);
		inputView.setOnTouchListener(new InputTouchListener(this));
		contentLayout.addView(inputView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		progressBar.setProgressDrawable(ProgressDrawables.buildProgressDrawable(progressBar));
		contentLayout.addView(progressBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 8));
		// Must exist before showUrl starts loading, because BrowserProgressHandler posts to it
		// when progress reaches 100.
		progressHandler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				progressBar.setVisibility(View.GONE);
				webView.setEnabled(true);
			}
		};

		LinearLayout bar = new LinearLayout(context);
		bar.setBackgroundDrawable(ProgressDrawables.createRoundedBackground());
		// Starts hidden and is reachable afterwards through the toolbar field.
		bar.setVisibility(View.GONE);
		// The int is the action code NavButtonListener receives, numbered 1 to 4 in button order
		// from left to right.
		addButton(bar, ProgressDrawables.createRefreshIcon(), 1);
		addButton(bar, ProgressDrawables.createRewindIcon(true), 2);
		addButton(bar, ProgressDrawables.createPlayIcon(true), 3);
		addButton(bar, ProgressDrawables.createCloseIcon(), 4);
		toolbar = bar;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(bar, params);

		showUrl(url, new BrowserProgressHandler(this), null, new VisibilityHandler(this),
				new ScriptHandler(this));
	}

	private void addButton(LinearLayout bar, android.graphics.Bitmap icon, int action) {
		ImageButton button = new ImageButton(getContext());
		button.setImageBitmap(icon);
		button.setBackgroundDrawable(ProgressDrawables.createPressedStateDrawable());
		button.setOnClickListener(new NavButtonListener(this, action));
		// Zero width with weight 1 gives each of the four buttons an equal quarter of the bar.
		bar.addView(button, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
	}

	// 给页面注入window.js，页面结束时ScriptHandler调用它的setData
	final void attachJsInterface() {
		// jsAttached keeps the interface from being added more than once, however often this is
		// called.
		if (webView != null && !jsAttached) {
			jsAttached = true;
			webView.addJavascriptInterface(new Object() {
				@JavascriptInterface
				public void setData(String keywords, String referrer, String title,
						String data, String elapsed) {
					// Only data is reported, under action code "109"; the other four arguments are
					// ignored.
					AdTracker.getInstance().reportAction("109", adId, adUuid, "", data);
				}
			}, "js");
		}
	}
}
