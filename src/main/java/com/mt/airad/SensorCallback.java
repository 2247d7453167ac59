/*
 * Pairs a JsBridge with a callback id so sensor results reach one JS callback. The bridge context
 * must be an Activity, and results are dropped while it lacks window focus.
 */
package com.mt.airad;

import android.app.Activity;

final class SensorCallback {
	final JsBridge bridge;
	private final String sensorName;
	private final String callbackId;

	SensorCallback(JsBridge bridge, String sensorName, String callbackId) {
		this.bridge = bridge;
		this.sensorName = sensorName;
		this.callbackId = callbackId;
	}

	public final void sendResult(String message) {
		if (((Activity) this.bridge.context).hasWindowFocus()) {
			this.bridge.callJsCallback(message, this.callbackId);
		}
	}
}
