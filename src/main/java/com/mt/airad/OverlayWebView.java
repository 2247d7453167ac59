/*
 * Centred ad page inside MultiAD. setupView adds a horizontal loading bar and a top-right close
 * button, then loads the URL through showUrl with MultiAD's resultHandler handling links. The
 * three static helpers act on a given view: closing defers to MultiAD.handleBack, dismissing
 * re-enables the web view, and resetting clears its history.
 */
package com.mt.airad;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * MultiAD中居中的广告页面：加载条与关闭按钮；页面中的链接在浏览器页面中打开
 */
final class OverlayWebView extends AdWebLayout {
	ProgressBar loadingBar;
	Handler loadingHandler;

	OverlayWebView(Context context, String adId, String adUuid) {
		super(context, adId, adUuid);
	}

	final void setupView(String url) {
		Context context = getContext();
		loadingBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		loadingBar.setMax(100);
		loadingBar.setProgressDrawable(ProgressDrawables.buildProgressDrawable(loadingBar));
		contentLayout.addView(loadingBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 8));
		loadingHandler = new DismissHandler(this);

		ImageView close = new ImageView(context);
		// Falls back to a drawn close icon when no close bitmap has been loaded.
		close.setImageBitmap(Bitmaps.closeBitmap != null ? Bitmaps.closeBitmap
				: ProgressDrawables.createCloseIcon());
		close.setOnClickListener(new CloseClickListener(this));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		// The context must be a MultiAD, since its resultHandler is read here and handleBack is
		// called on close.
		showUrl(url, new ProgressHandler(this), ((MultiAD) context).resultHandler, null,
				new ShowAdHandler(this));
		// Added after showUrl so the button is the last child and draws over the children added
		// before it.
		addView(close, params);
	}

	// 关闭按钮：同返回键
	static void closeOverlay(OverlayWebView view) {
		((MultiAD) view.getContext()).handleBack();
	}

	// 加载完毕：页面可以操作
	static void dismissOverlay(OverlayWebView view) {
		if (view.webView != null) {
			view.webView.setEnabled(true);
		}
	}

	// 广告页面显示完毕：清除载入过程的历史
	static void resetOverlay(OverlayWebView view) {
		if (view.webView != null) {
			view.webView.clearHistory();
		}
	}
}
