/*
 * Writes eleven of DeviceInfoJson's fields under the same short keys. It leaves out screen width
 * and height, app version, device and system models, OS and system names, version and phone
 * number. Null fields are dropped, and a JSONException is only logged.
 */
package com.mt.airad;

import org.json.JSONException;
import org.json.JSONObject;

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
		JSONObject json = new JSONObject();
		try {
			json.put("AI", this.appId);
			json.put("SID", this.sessionId);
			json.put("AS", this.appSignature);
			json.put("MA", this.macAddress);
			json.put("PAN", this.packageName);
			json.put("SV", this.sdkVersion);
			json.put("SA", this.sysApi);
			json.put("FV", this.formatVersion);
			json.put("CA", this.carrier);
			json.put("AN", this.appName);
			json.put("SS", this.screenSize);
		} catch (JSONException e) {
			AdLog.logException(e);
		}
		return json.toString();
	}
}
