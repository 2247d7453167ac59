package com.mt.airad;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same keys and shape as IdLocationPayload. Null fields are left out of the output.
 */
final class IdLocationJson {
	protected String id;
	protected String longitude;
	protected String latitude;

	public final String toJson() {
		JSONObject localJSONObject1 = new JSONObject();
		try {
			localJSONObject1.put("ID", this.id);
			localJSONObject1.put("LO", this.longitude);
			localJSONObject1.put("LA", this.latitude);
		} catch (JSONException localJSONException1) {
			AdLog.logException(localJSONException1);
		}
		return localJSONObject1.toString();
	}
}
