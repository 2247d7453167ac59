/*
 * An Android Handler tied to a MultiAD activity; handleMessage reads each message's what and obj
 * but acts on neither.
 */
package com.mt.airad;

import android.os.Handler;
import android.os.Message;

final class AdMessageHandler extends Handler {
	private MultiAD adActivity;

	AdMessageHandler(MultiAD activity) {
		this.adActivity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		int what = message.what;
		Object obj = message.obj;
		AdLog.logNothing();
	}
}
