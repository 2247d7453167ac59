package com.mt.airad;

/**
 * 会话控制值<br>
 * 
 */
final class SessionValues {

	/**
	 * 会话广告ID<br>
	 */
	protected static String adId;
	/**
	 * 会话ID<br>
	 * 值来自请求返回的名为req的cookie
	 */
	protected static String sessionId;
	/**
	 * 会话应用程序ID(关键字)<br>
	 */
	protected static String appKey;
	/**
	 * 会话设备ID<br>
	 */
	protected static String deviceId;
	/**
	 * 会话设备型号<br>
	 */
	protected static String deviceModel;
	/**
	 * 会话点击数<br>
	 */
	protected static String clickCount = "0";
	/**
	 * 会话展示数<br>
	 */
	protected static String showCount = "0";
	/**
	 * 会话请求数<br>
	 */
	protected static String loadCount = "0";
	/**
	 * 会话错误数<br>
	 */
	protected static String errorCount = "0";
	/**
	 * 会话关闭数<br>
	 */
	protected static String closeCount = "0";

}
