/*
 * Serializes one id into a JSON object under the key ID. A JSONException is logged, and the
 * object's string is still returned.
 */
package com.mt.airad;

import org.json.JSONException;
import org.json.JSONObject;

final class AdIdJson {
	protected String id;

	public final String toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("ID", this.id);
		} catch (JSONException e) {
			AdLog.logException(e);
		}
		return json.toString();
	}
}
