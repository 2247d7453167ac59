/*
 * Handler that saves the message's URL as the activity's statsParam and opens it in the internal
 * browser.
 */
package com.mt.airad;

import android.os.Handler;
import android.os.Message;

final class ResultUrlHandler extends Handler
{
	private MultiAD activity;

	ResultUrlHandler(MultiAD activity)
	{
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		String url = (String)msg.obj;
		this.activity.statsParam = url;
		MultiAD.openBrowser(this.activity, url);
	}
}
