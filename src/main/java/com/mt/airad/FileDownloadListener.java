/*
 * Handles downloads started from a WebView page by looking up the URL in Flags.downloadStates. A
 * URL with no state, or state 0, is fetched on a background AsyncTask: a queued notification is
 * shown first, and a file dialog follows the download. State 2 only shows the dialog for the file
 * named by the URL.
 */
package com.mt.airad;

import android.content.Context;
import android.os.AsyncTask;
import android.webkit.DownloadListener;

import java.util.Calendar;

/**
 * 页面中的下载：同JS的download，下载到/sdcard/download/后显示文件对话框
 */
final class FileDownloadListener implements DownloadListener {
	private final Context context;

	FileDownloadListener(Context context) {
		this.context = context;
	}

	public final void onDownloadStart(final String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		Object state = Flags.downloadStates == null ? null : Flags.downloadStates.get(url);
		// Any other state value starts nothing, so such a URL is not fetched again.
		if (state == null || ((Integer) state).intValue() == 0) {
			new AsyncTask<Object, Object, Object>() {
				protected Object doInBackground(Object... params) {
					// One timestamp is shared by the notification and the download so the two
					// refer to the same job.
					long now = Calendar.getInstance().getTimeInMillis();
					JsBridge.showQueuedNotification(context, url, now);
					return FileDownloader.getInstance().downloadFile(context, now, url);
				}

				protected void onPostExecute(Object file) {
					DownloadDialog.getInstance().showFileDialog(context, (String) file);
				}
			}.execute();
		} else if (((Integer) state).intValue() == 2) {
			DownloadDialog.getInstance().showFileDialog(context,
					url.substring(url.lastIndexOf("/") + 1));
		}
	}
}
