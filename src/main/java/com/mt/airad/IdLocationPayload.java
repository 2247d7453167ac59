package com.mt.airad;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Produces the same JSON shape as IdLocationJson. Null fields are left out.
 */
final class IdLocationPayload {
	protected String id;
	protected String longitude;
	protected String latitude;

	public final String toJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ID", this.id);
			jsonObject.put("LO", this.longitude);
			jsonObject.put("LA", this.latitude);
		} catch (JSONException exception) {
			AdLog.logException(exception);
		}
		return jsonObject.toString();
	}
}
