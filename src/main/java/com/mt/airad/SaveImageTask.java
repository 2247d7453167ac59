/*
 * Background task that posts a queued notice keyed by the current time and downloads the url
 * through FileDownloader with that time. On the UI thread it then shows the image dialog for the
 * returned path.
 */
package com.mt.airad;

import android.os.AsyncTask;

import java.util.Calendar;

final class SaveImageTask extends AsyncTask<Object, Object, Object> {
	private JsBridge bridge;

	SaveImageTask(JsBridge bridge) {
		this.bridge = bridge;
	}

	protected final Object doInBackground(Object[] params) {
		String url = ((String[]) params)[0];
		long now = Calendar.getInstance().getTimeInMillis();
		JsBridge.showQueuedNotification(this.bridge.context, url, now);
		String filePath = FileDownloader.getInstance().downloadFile(
				this.bridge.context, now, url);
		return filePath;
	}

	protected final void onPostExecute(Object obj) {
		String filePath = (String) obj;
		DownloadDialog.getInstance().showImageDialog(this.bridge.context,
				filePath);
	}
}
