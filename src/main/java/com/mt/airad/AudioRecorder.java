/*
 * Measures microphone loudness on its own thread. ensureRecorder creates a 16-bit mono 8000 Hz
 * AudioRecord; run reads blocks and posts each block's level in dB, as a string, to the handler;
 * and stopRecording ends the loop and releases the recorder. When there is no handler,
 * ensureRecorder only checks whether recording is possible and keeps nothing.
 */
package com.mt.airad;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

/**
 * 麦克风音量：录音线程每次读取后把音量(dB)发给handler(obj为字符串)
 */
final class AudioRecorder extends Thread {
	private static final int RATE = 8000;
	private Handler handler;
	private AudioRecord record;
	private int bufferSize;
	/**
	 * volatile so that stopRecording, called from another thread, is seen by the read loop.
	 */
	private volatile boolean running;

	AudioRecorder() {
	}

	AudioRecorder(Handler handler) {
		this.handler = handler;
	}

	final void setHandler(Handler handler) {
		this.handler = handler;
	}

	// 没有麦克风、没有权限或初始化失败时为false
	final boolean ensureRecorder() {
		if (record != null) {
			return true;
		}
		try {
			bufferSize = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			// getMinBufferSize returns a negative error code when the rate or format is
			// unsupported.
			if (bufferSize <= 0) {
				return false;
			}
			AudioRecord r = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			if (r.getState() != AudioRecord.STATE_INITIALIZED) {
				r.release();
				return false;
			}
			// 只是探测（prepare）时不占用麦克风
			if (handler == null) {
				r.release();
				return true;
			}
			record = r;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public final void run() {
		if (!ensureRecorder()) {
			return;
		}
		running = true;
		short[] buffer = new short[bufferSize];
		try {
			record.startRecording();
			while (running) {
				int n = record.read(buffer, 0, buffer.length);
				if (n <= 0) {
					sleep(100);
					continue;
				}
				long sum = 0;
				for (int i = 0; i < n; i++) {
					sum += buffer[i] * buffer[i];
				}
				// The level is 10*log10 of the mean square sample. Samples all at 1000 give
				// 1,000,000, which is 60 dB. Silence is clamped to 1, giving 0 instead of negative
				// infinity.
				double db = 10 * Math.log10(Math.max(1.0, (double) sum / n));
				// The handler is read once per block so a concurrent setHandler cannot change it
				// between the null check and the send.
				Handler h = handler;
				if (h != null) {
					h.obtainMessage(0, String.valueOf((int) db)).sendToTarget();
				}
				sleep(100);
			}
		} catch (Exception e) {
			// recording ends
		}
	}

	final void stopRecording() {
		// Clearing the flag lets the loop exit on its next check before the recorder is stopped
		// and released.
		running = false;
		if (record != null) {
			try {
				record.stop();
			} catch (IllegalStateException e) {
				// never started
			}
			record.release();
			record = null;
		}
	}
}
