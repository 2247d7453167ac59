/*
 * Shows one banner ad at a time. loadAd moves the work to the main thread, and load builds a fresh
 * WebView for the ad's entry and remembers it as loadingView. onPageLoaded is called once that
 * page has loaded, and it swaps the page in only if it is still the latest request. The first time
 * an entry is actually displayed, it is marked shown in AdQueue, reported through
 * AdManager.showBanner, and event 2 goes through AdRegistry so the app's listener gets
 * onAdBannerShown. Refresh mode, interval and background mode are stored here for other classes to
 * read.
 */
package com.mt.airad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 横幅广告视图：每条广告载入一个新的WebView，页面加载完毕后换上并报告展示(1005)
 */
final class AdContainerView extends RelativeLayout {
	Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private int refreshMode = AirAD.REFRESH_MODE_AUTO;
	private int refreshSeconds = 30;
	private int bannerBgMode = AirAD.BANNER_BG_ON;
	// 1 没有横幅，2 横幅已显示
	private int state = 1;
	/**
	 * WebView of the most recent load whose page has not yet loaded. It is cleared when that page
	 * is swapped in or the banner is cleared, so an older page that finishes later is never shown.
	 */
	private WebView loadingView;

	AdContainerView(Context context) {
		super(context);
		this.context = context;
	}

	// 可在任何线程调用；null清除横幅
	final void loadAd(final AdInfo ad) {
		mainHandler.post(new Runnable() {
			public void run() {
				if (ad == null) {
					loadingView = null;
					removeAllViews();
					setBackgroundDrawable(null);
					state = 1;
				} else {
					load(ad);
				}
			}
		});
	}

	private void load(AdInfo ad) {
		// Reuses the queued entry for this uuid so its shown flag survives reloads of the same ad;
		// each load still gets a new WebView.
		AdEntry entry = AdQueue.getInstance().findById(ad.uuid);
		if (entry == null) {
			entry = new AdEntry(ad);
		}
		entry.webView = new WebView(context);
		entry.webView.getSettings().setJavaScriptEnabled(true);
		entry.webView.setBackgroundColor(Color.TRANSPARENT);
		entry.webView.setWebViewClient(new BannerWebViewClient(this, entry,
				new JsBridge(context, entry.webView, ad.adId, ad.uuid)));
		loadingView = entry.webView;
		// The URL is adType followed directly by adUrl.
		entry.webView.loadUrl(ad.adType + ad.adUrl);
	}

	// 横幅页面加载完毕：换上新页面，首次展示时报告
	static void onPageLoaded(AdContainerView view, AdEntry entry) {
		// Only the newest request replaces the display; if loadAd ran twice, a page from the first
		// call is not swapped in here.
		if (entry.webView == view.loadingView) {
			view.loadingView = null;
			view.swapIn(entry.webView);
		}
		// A superseded page that is not the attached child stops here, without changing state or
		// reporting anything.
		if (entry.webView.getParent() != view) {
			return;
		}
		view.state = 2;
		// shown is kept per entry, so reloading the same ad reports it only once.
		if (!entry.info.shown) {
			AdQueue.getInstance().setShown(entry, true);
			AdManager.setContext(view.context);
			AdManager.getInstance().showBanner(entry.info.adId, entry.info.uuid);
			AdRegistry.recordEvent(view.context, 2);
		}
	}

	private void swapIn(WebView page) {
		// Drops the previous page and logo before the new ones are added.
		removeAllViews();
		float density = getResources().getDisplayMetrics().density;
		setBackgroundDrawable(bannerBgMode == AirAD.BANNER_BG_ON && Bitmaps.bannerBackground != null
				? new BitmapDrawable(getResources(), Bitmaps.bannerBackground) : null);
		// The page is sized to 320x50 dp; at density 2.0 that is 640x100 pixels.
		addView(page, new RelativeLayout.LayoutParams((int) (320 * density), (int) (50 * density)));
		if (Bitmaps.logoBitmap != null) {
			ImageView logo = new ImageView(context);
			logo.setImageBitmap(Bitmaps.logoBitmap);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			addView(logo, params);
		}
	}

	final int getRefreshMode() {
		return refreshMode;
	}

	final void setRefreshMode(int mode) {
		refreshMode = mode;
	}

	// 刷新间隔不少于15秒（AdManager拒绝更快的请求）
	final long getRefreshMillis() {
		// The long multiplication keeps large second counts from overflowing int; 10 gives 15000
		// and 30 gives 30000.
		return Math.max(refreshSeconds, 15) * 1000L;
	}

	final void setRefreshSeconds(int seconds) {
		refreshSeconds = seconds;
	}

	final void setBannerBgMode(int mode) {
		bannerBgMode = mode;
	}

	final int getState() {
		return state;
	}
}
