/*
 * Fetches a batch of ads from the server and hands the outcome to one registered callback.
 * requestAds builds a status request, sends it through RequestClient with a 15-second timeout,
 * pulls named fields out of the response with ResponseFieldParser and maps the CF status onto a
 * result code. Only status "1" carries a list of ads, parsed by parseAds. setCallback must be
 * called before requestAds, because every result is dropped while the callback is null.
 */
package com.mt.airad;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AdRequester {

    private static AdRequester instance = null;
    private RequestClient client = null;
    private AdResultCallback callback = null;

    private AdRequester() {
        client = RequestClient.getInstance();
    }

    protected static AdRequester getInstance() {
        if (instance == null) {
            instance = new AdRequester();
        }
        return instance;
    }

    /**
     * Each element must carry ID, NA, URL and AA as strings; an element missing any of them is
     * skipped by the catch, so the result may be shorter than the array. All entries share the
     * type passed in, and each gets a fresh random uuid so AdQueue can tell repeat deliveries
     * apart.
     */
    private static ArrayList<AdInfo> parseAds(JSONArray array, String type) {
        ArrayList<AdInfo> ads = new ArrayList<AdInfo>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject ad;
            try {
                ad = array.getJSONObject(i);
                AdInfo info = new AdInfo();
                info.adId = ad.getString("ID");
                // NA and AA are read only to require their presence; their values are discarded.
                ad.getString("NA");
                info.adUrl = ad.getString("URL");
                ad.getString("AA");
                info.adType = type;

                Calendar.getInstance().getTimeInMillis();
                info.uuid = UUID.randomUUID().toString();

                info.shown = false;
                info.clicked = false;
                ads.add(info);
            } catch (JSONException e) {

            }
        }
        return ads;
    }

    protected final void setCallback(AdResultCallback callback) {
        this.callback = callback;
    }

    /**
     * sendRequest returns the response directly, so this call blocks its caller for the length of
     * the round trip, up to the 15-second timeout.
     */
    protected final void requestAds() {
        String json = RequestFactory.buildStatusRequest().toJson();
        HashMap<String, Object> responseFields = new HashMap<String, Object>();
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.url = AdRegistry.urlFor(1004);
        requestInfo.payload = json;
        requestInfo.online = false;
        requestInfo.mode = AdRegistry.modeFor(1004);
        requestInfo.timeout = 15 * 1000;
        JSONObject response = client.sendRequest(requestInfo);

        ResponseFieldParser parser = ResponseFieldParser.getInstance();
        responseFields = parser.parseFields(1004, response);

        // A missing CF field reports 2008; a CF value other than "1" to "4" produces no callback
        // at all.
        String status = (String) responseFields.get("CF");
        if (status == null) {
            if (callback != null) {
                AdLog.logNothing();
                callback.onAdResult(2008, null);
            }
        } else {
            // Status "2" logs that the session expired and reports 2003 so the caller can bring
            // the session back online.
            if (status.equals("2")) {
                AdLog.logInfo("您的Session已经失效，即将重新上线");
                if (callback != null) {
                    callback.onAdResult(2003, null);
                }
            } else if (status.equals("3")) {
                AdLog.logInfo("您的APPID设置错误");
                if (callback != null) {
                    callback.onAdResult(2002, null);
                }
            } else if (status.equals("4")) {
                AdLog.logInfo("您的参数可能设置有问题");
                if (callback != null) {
                    callback.onAdResult(2007, null);
                }
            } else if (status.equals("1")) {
                // Status "1" without an IDL field still reports 2001, with an empty list rather
                // than null.
                if (callback != null) {
                    JSONArray array = (JSONArray) responseFields.get("IDL");
                    ArrayList<AdInfo> ads = new ArrayList<AdInfo>();
                    if (array != null) {
                        ads = parseAds(array, (String) responseFields.get("HN"));
                    }
                    callback.onAdResult(2001, ads);
                }
            }
        }
    }
}
