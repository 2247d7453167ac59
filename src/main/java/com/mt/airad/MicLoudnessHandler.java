/*
 * Main-thread handler that wraps each loudness value posted by AudioRecorder as a JSON object and
 * sends it to the JS listeners registered for "mic".
 */
package com.mt.airad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MicLoudnessHandler extends Handler {
	private final SensorHub hub;

	MicLoudnessHandler(SensorHub hub) {
		super(Looper.getMainLooper());
		this.hub = hub;
	}

	// obj：AudioRecorder测得的音量
	public final void handleMessage(Message msg) {
		SensorHub.notifyListeners(hub.listeners.get("mic"),
				SensorHub.buildJsonObject("mic", (String) msg.obj));
	}
}
