/*
 * Downloads a url in the background like the other tasks, but also holds a prepared intent. Once
 * the file path comes back, it hands both the path and the intent to the image share dialog.
 */
package com.mt.airad;

import android.content.Intent;
import android.os.AsyncTask;

import java.util.Calendar;

final class OpenIntentTask extends AsyncTask<Object, Object, Object> {
	private JsBridge bridge;
	private final Intent intent;

	protected OpenIntentTask(JsBridge bridge, Intent intent) {
		this.bridge = bridge;
		this.intent = intent;
	}

	protected final Object doInBackground(Object[] params) {
		String url = ((String[]) params)[0];
		// The same timestamp goes to both the notice and the downloader, which ties them to one
		// download.
		long now = Calendar.getInstance().getTimeInMillis();
		JsBridge.showQueuedNotification(this.bridge.context, url, now);
		String filePath = FileDownloader.getInstance().downloadFile(
				this.bridge.context, now, url);
		return filePath;
	}

	protected final void onPostExecute(Object obj) {
		String filePath = (String) obj;
		DownloadDialog.getInstance().showImageShareDialog(
				this.bridge.context, this.intent, filePath);
	}
}
