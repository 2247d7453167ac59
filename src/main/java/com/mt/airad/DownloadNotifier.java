/*
 * A singleton that posts one status-bar notification per id and picks its text from a progress
 * value. 0 means queued, 100 finished, -1 or -2 failed, and any other value is shown as a
 * percentage. The NotificationManager is taken from the first context passed in and reused after
 * that. Finished and failed notices are cancelled right after they are posted.
 */
package com.mt.airad;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public final class DownloadNotifier {
	private NotificationManager notificationManager;
	private static DownloadNotifier instance = null;

	private DownloadNotifier() {
	}

	protected static DownloadNotifier getInstance() {
		if (instance == null)
			instance = new DownloadNotifier();
		return instance;
	}

	protected final void showProgress(Context context, int progress,
			String fileName, int notificationId) {
		// Cached on the first call; later calls do not use their context for this lookup.
		if (this.notificationManager == null)
			this.notificationManager = ((NotificationManager) context
					.getSystemService("notification"));
		String tickerRef = "文件下载中...";
		String title;
		// For example, progress 42 keeps the "downloading" ticker and gives the title with [ 42%
		// ].
		if (progress == 100) {
			tickerRef = "文件下载完毕";
			title = "文件下载完毕";
		} else if ((progress == -1) || (progress == -2)) {
			tickerRef = "文件下载失败";
			title = "文件下载失败";
		} else if (progress == 0) {
			title = "文件下载排队中...";
		} else {
			title = "文件下载中[ " + progress + "% ]";
		}
		Notification notification = new Notification(
				android.R.drawable.stat_sys_download_done, tickerRef,
				System.currentTimeMillis());
		// Terminal states get a notice that is dismissed when tapped. Queued and in-progress
		// notices stay as ongoing events.
		if ((progress == 100) || (progress == -1) || (progress == -2))
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
		else {
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
		}
		PendingIntent pendingIntent;
		if (progress == 100) {
			String filePath = "file:///sdcard/download/" + fileName;
			File file = new File(filePath);
			String mimeType = AdRegistry.getMimeType(file);
			Intent intent;
			if (mimeType.equals("*/*")) {
				String uri = "file:///sdcard/download/" + fileName;
				intent = new Intent("android.intent.action.GET_CONTENT");
				intent.setDataAndType(Uri.parse(uri), "*/*");
			} else {
				intent = new Intent("android.intent.action.VIEW");
				intent.setDataAndType(Uri.parse(filePath), mimeType);
			}
			pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		} else {
			pendingIntent = PendingIntent.getActivity(context, 0, new Intent(),
					PendingIntent.FLAG_UPDATE_CURRENT);
		}
		notification.setLatestEventInfo(context, title, "文件名：" + fileName,
				pendingIntent);
		this.notificationManager.notify(notificationId, notification);

		// Terminal notices are removed as soon as they are posted.
		if ((progress == 100) || (progress == -1) || (progress == -2))
			this.notificationManager.cancel(notificationId);
	}
}
