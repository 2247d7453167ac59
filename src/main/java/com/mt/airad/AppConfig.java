/*
 * Holds process-wide SDK settings in static fields: the app id that statistics records carry, the
 * GPS mode, and the log mode, which is written straight into Flags.logMode.
 */
package com.mt.airad;

/**
 * SDK设置：appId、调试开关、GPS开关
 */
final class AppConfig {
	private static String appId = null;
	/**
	 * Stays 0 until setGpsMode is called.
	 */
	private static int gpsMode = 0;

	private AppConfig() {
	}

	static String getAppId() {
		return appId;
	}

	static void setAppId(String id) {
		appId = id;
	}

	static void reportAppId() {
		AdLog.logInfo("[ Your APPID is " + appId + " ]");
	}

	// 1 打开调试日志，2 关闭（AdLog读取Flags.logMode）
	static void setLogMode(int mode) {
		Flags.logMode = mode;
	}

	// GPS模式：1 开启，2 关闭
	static void setGpsMode(int mode) {
		gpsMode = mode;
	}

	static int getGpsMode() {
		return gpsMode;
	}
}
