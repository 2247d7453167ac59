package com.mt.airad;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each key here matches the key DeviceInfoJson uses for the same field. Null fields are left out
 * of the output.
 */
final class DeviceInfoLiteJson {
	protected String appId;
	protected String sessionId;
	protected String appSignature;
	protected String macAddress;
	protected String packageName;
	protected String sdkVersion;
	protected String sysApi;
	protected String formatVersion;
	protected String carrier;
	protected String screenSize;
	protected String appName;

	public final String toJson() {
		JSONObject localJSONObject = new JSONObject();
		try {
			localJSONObject.put("AI", this.appId);
			localJSONObject.put("SID", this.sessionId);
			localJSONObject.put("AS", this.appSignature);
			localJSONObject.put("MA", this.macAddress);
			localJSONObject.put("PAN", this.packageName);
			localJSONObject.put("SV", this.sdkVersion);
			localJSONObject.put("SA", this.sysApi);
			localJSONObject.put("FV", this.formatVersion);
			localJSONObject.put("CA", this.carrier);
			localJSONObject.put("AN", this.appName);
			localJSONObject.put("SS", this.screenSize);
		} catch (JSONException localJSONException) {
			// Keys added before a failure are kept in the result.
			AdLog.logException(localJSONException);
		}
		return localJSONObject.toString();
	}
}
