package com.mt.airad;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full device report under short keys. It has every key of DeviceInfoLiteJson plus SW, SH, AV, D,
 * SM, O, SY, V and PN. Null fields are left out.
 */
final class DeviceInfoJson {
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
	protected String screenWidth;
	protected String screenHeight;
	protected String appName;
	protected String appVersion;
	protected String deviceModel;
	protected String systemModel;
	protected String osName;
	protected String systemName;
	protected String version;
	protected String phoneNumber;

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
			localJSONObject.put("SS", this.screenSize);
			localJSONObject.put("SW", this.screenWidth);
			localJSONObject.put("SH", this.screenHeight);
			localJSONObject.put("AN", this.appName);
			localJSONObject.put("AV", this.appVersion);
			localJSONObject.put("D", this.deviceModel);
			localJSONObject.put("SM", this.systemModel);
			localJSONObject.put("O", this.osName);
			localJSONObject.put("SY", this.systemName);
			localJSONObject.put("V", this.version);
			localJSONObject.put("PN", this.phoneNumber);
		} catch (JSONException localJSONException) {
			AdLog.logException(localJSONException);
		}
		return localJSONObject.toString();
	}
}
