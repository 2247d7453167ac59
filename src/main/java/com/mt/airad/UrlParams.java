/*
 * Holds five string parameters that parseJson reads from a JSON object; buildQuery joins the
 * non-empty ones in order. parseJson must run first, otherwise every field is null and nothing is
 * appended.
 */
package com.mt.airad;

import org.json.JSONException;
import org.json.JSONObject;

final class UrlParams {

    private String p1;
    private String p2;
    private String p3;
    private String p4;
    private String p5;

    protected UrlParams() {
    }

    /**
     * 将string拼接进url
     * @param name    参数名
     * @param value   参数值，为空时不拼接
     * @return 返回拼接后的string
     */
    private static String getParam(String origin, String name, String value) {
        String query = origin;
        if (null != value && !value.equals("")) {
            if (query.equals("")) {
                query += name + "=" + value;
            } else {
                query += new String(new char[]{}) + name + "=" + value;
            }
        }
        return query;
    }

    /**
     * Fixed order p1 to p5; null or empty values are skipped.
     */
    protected final String buildQuery() {
        String query = "";
        query = getParam(query, "", p1);
        query = getParam(query, "", p2);
        query = getParam(query, "", p3);
        query = getParam(query, "", p4);
        query = getParam(query, "", p5);
        return query;
    }

    /**
     * A JSONException from parsing or any lookup is logged: fields read before the failure keep
     * their new values and the rest keep their old ones.
     */
    protected final void parseJson(String input) {
        try {
            JSONObject json = new JSONObject(input);
            p1 = json.getString("");
            p2 = json.getString("");
            p3 = json.getString("");
            p4 = json.getString("");
            p5 = json.getString("");
        } catch (JSONException e) {
            AdLog.logException(e);
        }
    }
}
