/*
 * Stand-in for the download task of Lenovo's SUS update client (com.lenovo.lps.sus): downloads an
 * update package over HTTP into a file and reports to the project's ProgressHandler, which it
 * creates on the constructing thread's Looper: what 1 progress, 2 the file name, 3 the result,
 * -1 an error.
 */
package com.lenovo.lps.sus.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask {
	final Context context;
	final DownloadListener listener;
	private final Handler handler;

	public DownloadTask(Context context, DownloadListener listener) {
		this.context = context;
		this.listener = listener;
		handler = new ProgressHandler(this);
	}

	/** Downloads url into file (blocking, off the main thread), then reports the file and a true result. */
	public void download(String url, File file) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
		}
		long total = conn.getContentLengthLong();
		long done = 0;
		int last = -1;
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
				done += n;
				int progress = total > 0 ? (int) (done * 100 / total) : 0;
				if (progress != last) {
					last = progress;
					Message msg = handler.obtainMessage(1);
					Bundle data = new Bundle();
					data.putInt("progress", progress);
					msg.setData(data);
					handler.sendMessage(msg);
				}
			}
		} finally {
			out.close();
			in.close();
		}
		handler.obtainMessage(2, file.getAbsolutePath()).sendToTarget();
		sendResult(true);
	}

	public void sendResult(boolean result) {
		handler.obtainMessage(3, Boolean.valueOf(result)).sendToTarget();
	}

	public void sendError() {
		handler.sendEmptyMessage(-1);
	}
}
