package com.mt.airad;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Produces {"ID": id}. A null id gives "{}".
 */
final class AdIdJson {
	protected String id;

	public final String toJson() {
		JSONObject localJSONObject1 = new JSONObject();
		try {
			localJSONObject1.put("ID", this.id);
		} catch (JSONException localJSONException1) {
			AdLog.logException(localJSONException1);
		}
		return localJSONObject1.toString();
	}
}
