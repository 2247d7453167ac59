/*
 * Static location and session values shared across the SDK; StatsRecordBuilder creates sessionId
 * when it is null and reuses it for every later record.
 */
package com.mt.airad;

/**
 * 位置与会话信息（LocationResolver写入，请求与统计读取）
 */
final class LocationInfo {
	protected static String provider;
	protected static String latitude;
	protected static String longitude;
	protected static String province;
	protected static String city;
	protected static String district;
	/**
	 * 本地图片缓存版本（上线参数FV）
	 */
	protected static String cacheVersion;
	/**
	 * 统计会话id
	 */
	protected static String sessionId;
}
