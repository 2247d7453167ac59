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
     * @param keyName 参数值，为空时不拼接
     * @return 返回拼接后的string
     */
    private static String getParam(String origin, String name, String keyName) {
        String newUrl = origin;
        if (null != keyName && !keyName.equals("")) {
            if (newUrl.equals("")) {
                newUrl += name + "=" + keyName;
            } else {
                newUrl += new String(new char[]{}) + name + "=" + keyName;
            }
        }
        return newUrl;
    }

    protected final String buildQuery() {
        String adViewAppParams = "";
        adViewAppParams = getParam(adViewAppParams, "", p1);
        adViewAppParams = getParam(adViewAppParams, "", p2);
        adViewAppParams = getParam(adViewAppParams, "", p3);
        adViewAppParams = getParam(adViewAppParams, "", p4);
        adViewAppParams = getParam(adViewAppParams, "", p5);
        return adViewAppParams;
    }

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
