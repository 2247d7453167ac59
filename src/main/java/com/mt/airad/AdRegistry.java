/*
 * Static helpers shared across the SDK. A map from an Activity's toString() to its AirAD lets code
 * that holds only a Context route events to that AirAD's handler. The remaining methods build
 * server URLs and request modes from SERVER_PROPERTY, and check network, permissions, storage and
 * file types.
 */
package com.mt.airad;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.net.InetAddress;

/**
 * 全局工具方法：AirAD登记与事件分发、服务器地址、网络与权限检查
 */
final class AdRegistry {

	/**
	 * 广告服务器地址的唯一设置（系统属性airad.server，以"/"结尾），例如 http://host:port/
	 */
	static final String SERVER_PROPERTY = "airad.server";

	private AdRegistry() {
	}

	// 以Activity的toString()登记该Activity的AirAD
	static void register(String activityKey, AirAD ad) {
		AppContext.registeredAds.put(activityKey, ad);
	}

	static AirAD findRegistered(String activityKey) {
		return (AirAD) AppContext.registeredAds.get(activityKey);
	}

	/**
	 * 把事件交给ctx登记的AirAD的handler：0 收到广告，1 失败(code)，2 横幅展示，3 内容展示，
	 * 4 内容加载完毕，5 内容关闭
	 */
	static void recordEvent(Context ctx, int type, int... code) {
		if (ctx == null) {
			return;
		}
		// The key is ctx.toString(), so ctx must be the same Activity object that registered; any
		// other context finds nothing and the event is dropped.
		AirAD ad = findRegistered(ctx.toString());
		if (ad != null && ad.handler != null) {
			// what is the event type, and arg1 is the first code or 0 when none is passed.
			ad.handler.obtainMessage(type, code.length > 0 ? code[0] : 0, 0)
					.sendToTarget();
		}
	}

	static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	// 请求码1001/1004/1005/1006/1007对应的服务器地址
	static String urlFor(int code) {
		return serverUrl() + "airad/" + code;
	}

	static String serverUrl() {
		return System.getProperty(SERVER_PROPERTY, "");
	}

	// 只有上线请求(1001)是"online"，其余请求会带回session cookie
	static String modeFor(int code) {
		switch (code) {
		case 1001:
			return "online";
		case 1004:
			return "ads";
		case 1005:
			return "banner";
		case 1006:
			return "click";
		// Every other code, 1007 included, maps to "close".
		default:
			return "close";
		}
	}

	// 首次上线、服务器要求(NU不为"0")或session不是今天的时，发送完整设备信息
	static boolean needsInitRequest(PrefStore store) {
		// Only the day-of-year number is compared, so a session stamped on the same day number of
		// another year counts as current.
		return !"0".equals(store.getString("NU"))
				|| store.getInt("session modified day of year") != java.util.Calendar
						.getInstance().get(java.util.Calendar.DAY_OF_YEAR);
	}

	static boolean hasPermission(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	// 外部存储已挂载且可写
	static boolean hasExternalStorage(Context context) {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
	}

	// 按扩展名取得MIME类型，未知时为"*/*"
	static String getMimeType(File file) {
		String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
		String type = ext == null ? null : MimeTypeMap.getSingleton()
				.getMimeTypeFromExtension(ext.toLowerCase());
		return type == null ? "*/*" : type;
	}

	static String loadAddress() throws Exception {
		return InetAddress.getLocalHost().getHostAddress();
	}

	static int sdkVersion() {
		return Build.VERSION.SDK_INT;
	}
}
