package com.mt.airad;

import android.app.Activity;

final class AdResultCallback {
	final JsBridge bridge;
	private final String url;
	private final String callbackId;

	AdResultCallback(JsBridge bridge, String sensorName, String callbackId) {
		this.bridge = bridge;
		this.url = sensorName;
		this.callbackId = callbackId;
	}

	public final void sendResult(String message) {
		if (((Activity) this.bridge.context).hasWindowFocus()) {
			JsBridge bridge = this.bridge;
			String sensorName = this.url;
			this.bridge.callJsCallback(message, this.callbackId);
		}
	}
}
