/*
 * Holds device, app and session fields and writes them into one JSON object under short keys, one
 * key per field. Null fields are left out, because org.json's put with a null value removes the
 * key. A JSONException is logged, and the partly filled object is still returned as a string.
 */
package com.mt.airad;

import org.json.JSONException;
import org.json.JSONObject;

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
		JSONObject json = new JSONObject();
		try {
			// Each key, such as AI for appId and SID for sessionId, is a fixed short name that the
			// receiving side must match.
			json.put("AI", this.appId);
			json.put("SID", this.sessionId);
			json.put("AS", this.appSignature);
			json.put("MA", this.macAddress);
			json.put("PAN", this.packageName);
			json.put("SV", this.sdkVersion);
			json.put("SA", this.sysApi);
			json.put("FV", this.formatVersion);
			json.put("CA", this.carrier);
			json.put("SS", this.screenSize);
			json.put("SW", this.screenWidth);
			json.put("SH", this.screenHeight);
			json.put("AN", this.appName);
			json.put("AV", this.appVersion);
			json.put("D", this.deviceModel);
			json.put("SM", this.systemModel);
			json.put("O", this.osName);
			json.put("SY", this.systemName);
			json.put("V", this.version);
			json.put("PN", this.phoneNumber);
		} catch (JSONException e) {
			AdLog.logException(e);
		}
		return json.toString();
	}
}
