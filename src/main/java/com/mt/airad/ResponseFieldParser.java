/*
 * Lazily created single instance that copies selected fields of a server reply into a HashMap,
 * choosing the field set by step number. Step 1001 reads seven string fields, step 1004 reads five
 * with IDL kept as a JSONArray, and any other step reads STEP, CF and MSG.
 */
package com.mt.airad;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class ResponseFieldParser
{
	private static ResponseFieldParser instance = null;
	private String[] standardFields = { "STEP", "CF", "MSG", "FV", "HN", "RL", "NU" };

	private String[] arrayFields = { "STEP", "HN", "IDL", "CF", "MSG" };

	private String[] basicFields = { "STEP", "CF", "MSG" };

	private ResponseFieldParser() {}

	protected static ResponseFieldParser getInstance()
	{
		if (instance == null) {
			instance = new ResponseFieldParser();
		}
		return instance;
	}

	protected final HashMap parseFields(int step, JSONObject json)
	{
		HashMap result = new HashMap();
		if (json == null) {
			return result;
		}

		// If any listed field is missing or of the wrong type, the map is cleared, so callers get
		// either all fields or an empty map; a null reply also gives an empty map.
		switch (step) {
		case 1001:
			try {
				if (json != null) {
					for (String key : this.standardFields)
						result.put(key, json.getString(key));
				}
			}
			catch (JSONException e) {
				result.clear();
			}
			break;
		case 1004:
			try
			{
				if (json != null) {
					for (String key : this.arrayFields) {
						if (key.equals("IDL"))
							result.put(key, json.getJSONArray(key));
						else {
							result.put(key, json.getString(key));
						}
					}
				}
			}
			catch (JSONException e) {
				result.clear();
			}
			break;
		default:
			if (json != null)
				try {
					for (String key : this.basicFields)
						result.put(key, json.getString(key));
				}
				catch (JSONException e) {
					result.clear();
				}
		}

		return result;
	}
}
