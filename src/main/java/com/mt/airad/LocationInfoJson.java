package com.mt.airad;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Location fields are written under short keys. JSONObject.put with a null value removes the key,
 * so null fields are left out.
 */
final class LocationInfoJson {
	protected String pid;
	protected String city;
	protected String address;
	protected String latitude;
	protected String longitude;

	public final String toJson() {
		JSONObject localJSONObject1 = new JSONObject();
		try {
			localJSONObject1.put("P", this.pid);
			localJSONObject1.put("C", this.city);
			localJSONObject1.put("A", this.address);
			localJSONObject1.put("LA", this.latitude);
			localJSONObject1.put("LO", this.longitude);
		} catch (JSONException localJSONException1) {
			AdLog.logException(localJSONException1);
		}

		return localJSONObject1.toString();
	}
}
