/*
 * Runs on the main looper and turns event messages from AdRegistry.recordEvent into AdListener
 * calls. what picks the callback (0 to 5), and for 1 the failure code arrives in arg1.
 */
package com.mt.airad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 在主线程把AdRegistry的事件转给AirAD的AdListener
 */
final class AdListenerHandler extends Handler {
	private final AirAD ad;

	AdListenerHandler(AirAD ad) {
		super(Looper.getMainLooper());
		this.ad = ad;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Read again for each message, so a listener set or cleared later takes effect; with no
		// listener the event is dropped.
		AdListener listener = ad.listener;
		if (listener == null) {
			return;
		}
		// Values outside 0 to 5 are ignored.
		switch (msg.what) {
		case 0:
			listener.onAdReceived();
			break;
		case 1:
			listener.onAdReceivedFailed(msg.arg1);
			break;
		case 2:
			listener.onAdBannerShown();
			break;
		case 3:
			listener.onAdContentShow();
			break;
		case 4:
			listener.onAdContentLoadFinished();
			break;
		case 5:
			listener.onAdContentClose();
			break;
		}
	}
}
