/*
 * Stand-in for the entry class of Lenovo's SUS update client (com.lenovo.lps.sus), which is not
 * available. It asks an update server (server/UpdateServer is the stand-in one) for the newest
 * versionCode of an app key and channel: GET <base>/version?appkey=..&channel=.. answers
 * "<versionCode>\n<path of the package>". A newer one is downloaded by a DownloadTask into the
 * app's storage, and the ACTION_UPDATE broadcast that follows opens the package installer.
 * The server's base URL is one setting: system property "sus.server", default 127.0.0.1.
 */
package com.lenovo.lps.sus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Log;

import com.lenovo.lps.sus.download.DownloadListener;
import com.lenovo.lps.sus.download.DownloadTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

public final class SUS {
	public static final String SERVER_PROPERTY = "sus.server";
	public static final String DEFAULT_SERVER = "http://127.0.0.1:8642";
	private static final String TAG = "SUS";
	private static volatile boolean started = false;
	private static Context installerContext = null;

	/** True from AsyncStartVersionUpdateByAppKey until its check or download has ended. */
	public static boolean isVersionUpdateStarted() {
		return started;
	}

	/** Starts the check on a thread of its own; call it on a Looper thread (the main one). */
	public static void AsyncStartVersionUpdateByAppKey(final Context context, final String appKey,
			final int versionCode, final String channel) {
		started = true;
		registerInstaller(context.getApplicationContext());
		final DownloadTask task = new DownloadTask(context, new DownloadListener() {
			public void onProgress(int progress) {
				Log.i(TAG, "update download " + progress + "%");
			}

			public void onComplete() {
				Log.i(TAG, "update downloaded");
			}

			public void onResult(boolean result) {
				Log.i(TAG, result ? "update ready" : "no newer version");
			}
		});
		new Thread(new Runnable() {
			public void run() {
				try {
					String base = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
					String[] answer = read(base + "/version?appkey=" + URLEncoder.encode(appKey, "UTF-8")
							+ "&channel=" + URLEncoder.encode(channel, "UTF-8")).trim().split("\n");
					if (Integer.parseInt(answer[0].trim()) > versionCode) {
						String path = answer[1].trim();
						File dir = context.getExternalFilesDir(null);
						task.download(base + path, new File(dir, path.substring(path.lastIndexOf('/') + 1)));
					} else {
						task.sendResult(false);
					}
				} catch (Exception e) {
					Log.w(TAG, "update check failed: " + e);
					task.sendError();
				} finally {
					started = false;
				}
			}
		}, "SUS").start();
	}

	private static String read(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/** Receiver of ACTION_UPDATE: hands the downloaded package of this app to the installer. */
	private static synchronized void registerInstaller(final Context app) {
		if (installerContext == app) {
			return;
		}
		installerContext = app;
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String file = intent.getStringExtra("filename");
				if (file == null || !app.getPackageName().equals(intent.getStringExtra("packagename"))) {
					return;
				}
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(Uri.fromFile(new File(file)), "application/vnd.android.package-archive");
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(install);
			}
		}, new IntentFilter("com.lenovo.lps.sus.ACTION_UPDATE"));
	}
}
