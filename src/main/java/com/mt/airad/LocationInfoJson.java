/*
 * Serializes a location record of pid, city, address, latitude and longitude under the keys P, C,
 * A, LA and LO. Null fields are omitted, and a JSONException is only logged.
 */
package com.mt.airad;

import org.json.JSONException;
import org.json.JSONObject;

final class LocationInfoJson {
	protected String pid;
	protected String city;
	protected String address;
	protected String latitude;
	protected String longitude;

	public final String toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("P", this.pid);
			json.put("C", this.city);
			json.put("A", this.address);
			json.put("LA", this.latitude);
			json.put("LO", this.longitude);
		} catch (JSONException e) {
			AdLog.logException(e);
		}

		return json.toString();
	}
}
