/*
 * Serializes an id with its longitude and latitude under the keys ID, LO and LA. A JSONException
 * is logged, and the object string is still returned.
 */
package com.mt.airad;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Null fields are left out of the output.
 */
final class IdLocationJson {
	protected String id;
	protected String longitude;
	protected String latitude;

	public final String toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("ID", this.id);
			json.put("LO", this.longitude);
			json.put("LA", this.latitude);
		} catch (JSONException e) {
			AdLog.logException(e);
		}
		return json.toString();
	}
}
