/*
 * On each message, re-attaches the JavaScript interface and then calls window.js.setData in the
 * page. It passes the page's keywords meta content, the referrer and the title, followed by the
 * message's string data and the milliseconds since browser.timestamp was set.
 */
package com.mt.airad;

import android.os.Handler;
import android.os.Message;

import java.util.Calendar;

final class ScriptHandler extends Handler {

	private BrowserView browser;

	ScriptHandler(BrowserView browser) {
		this.browser = browser;
	}

	@Override
	public final void handleMessage(final Message message) {
		browser.attachJsInterface();
		String restoreData = (String) message.obj;//消息数据
		final long elapsed = Calendar.getInstance().getTimeInMillis() - browser.timestamp ;//设置已过时间（当前时间-开始时间）
		// If timestamp was already 0, elapsed comes out as the full epoch time in milliseconds.
		browser.timestamp = 0L;//设置开始时间为0
		// 转义后放入javascript单引号字符串中
		String escapedData = restoreData == null ? null
				: restoreData.replace("\\", "\\\\").replace("'", "\\'");
		// Backslashes are doubled before quotes are escaped, so the data stays one single-quoted
		// JS string; for example, it's becomes it\'s. A null obj is inserted as the text null.
		String injection = "javascript:window.js.setData(document.getElementsByName('keywords')[0]==null?'':document.getElementsByName('keywords')[0].content,document.referrer,document.title,'"
				+ escapedData + "','" + String.valueOf(elapsed) + "');";//将广告数据与时间作为参数
		browser.webView.loadUrl(injection);//调用javascript
	}

}
