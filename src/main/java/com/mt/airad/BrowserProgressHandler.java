/*
 * Applies page-load progress from messages (what holds the percent, obj the URL) to the browser's
 * progress bar and URL field. It does nothing while the browser has no progress bar.
 */
package com.mt.airad;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class BrowserProgressHandler extends Handler {

	private BrowserView browser;

	BrowserProgressHandler(BrowserView browser) {
		this.browser = browser;
	}

	@Override
	public final void handleMessage(final Message message) {
		final int progress = message.what;//进度
		final String url = (String) message.obj;//url
		
		//进度条存在时才更新
		if (browser.progressBar != null) {
			browser.progressBar.setProgress(progress);//设置进度
			String.valueOf(progress);//日志内容
			AdLog.logNothing();
			if (browser.inputView != null && !browser.inputView.equals("")) {
				browser.url = url;//保存当前url
				browser.inputView.setText(url);//urlView赋值
			}
			// At 100, a what=0 message goes to browser.progressHandler after 1000 >> 1 = 500 ms.
			// At 0 the visibility is left unchanged, and any other value shows the bar.
			if (progress == 100) {//当进度达到100时
				browser.progressHandler.sendEmptyMessageDelayed(0, 1000 >> 1);//0.5s后发送消息
			} else if (progress != 0){ //当进度不为0时，就将进度条显示
				browser.progressBar.setVisibility(View.VISIBLE);	
			}
		}
	}
}
