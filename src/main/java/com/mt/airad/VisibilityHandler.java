/*
 * Stores the current time in browser.timestamp and shows the toolbar. ScriptHandler later measures
 * elapsed time from that timestamp and resets it to 0.
 */
package com.mt.airad;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Calendar;

final class VisibilityHandler extends Handler {

	private BrowserView browser;

	VisibilityHandler(BrowserView browser) {
		this.browser = browser;
	}

	@Override
	public final void handleMessage(final Message msg) {
		browser.timestamp = Calendar.getInstance().getTimeInMillis();//获取当前时间
		browser.toolbar.setVisibility(View.VISIBLE);//设置工具条为可见
	}
}
