package com.mt.airad;

import android.content.Context;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

final class AdTracker {
    private static Context appContext = null;
    private static AdTracker instance;
    TempFileCache eventQueue;
    boolean firstReport;
    boolean started;
    private Timer timer;
    StatsUploader uploader;
    private StatsRecordBuilder recordBuilder;

    private AdTracker() {
        this.started = false;
        this.firstReport = true;
        this.eventQueue = new TempFileCache();
        this.recordBuilder = new StatsRecordBuilder();
    }

    protected static AdTracker getInstance() {
        if (instance == null) {
            instance = new AdTracker();
        }
        return instance;
    }

    private static String appendParam(String string, String key, String value) {
        String ret = string;
        if (value != null) {
            if (!value.equals("")) {
                if (string.equals("")) {
                    ret = String.valueOf(string) + key + "=" + value;
                } else {
                    ret = String.valueOf(string) + new String(new char[]{'\u0005'}) + key + "=" + value;
                }
            }
        }
        return ret;
    }

    protected static void setAppContext(Context context) {
        appContext = context;
    }

    protected static boolean isContextSet() {
        if (appContext != null) {
            return true;
        }
        return false;
    }

    protected static void release() {
        if (instance != null) {
            if (instance.timer != null) {
                instance.timer.cancel();
                instance.timer = null;
            }
            appContext = null;
            instance = null;
        }
    }

    private static boolean isEnabled() {
        if (Flags.enabled && appContext != null) {
            return true;
        }
        return false;
    }

    protected final void reportSessionEvent(String event) {
        if (AdTracker.isEnabled()) {
            this.eventQueue.appendCache(this.recordBuilder.buildRequest(appContext, "4", event));
        }
    }

    protected final void reportAction(String action, String adId, String adUuid, String event, String url) {
        if (AdTracker.isEnabled()) {
            String s = "Action:" + action + " , Event:" + event;
            AdLog.logNothing();
            String data = AdTracker.appendParam("", "aduid", adUuid);
            data = AdTracker.appendParam(data, "adid", adId);
            data = AdTracker.appendParam(data, "event", event);
            if (!url.equals("")) {
                JSONObject json = new JSONObject();
                try {
                    json.put("url", url);
                }
                catch (JSONException e) {
                    AdLog.logException(e);
                }
                data = AdTracker.appendParam(data, "p", json.toString());
            }
            this.eventQueue.appendCache(this.recordBuilder.buildRequest(appContext, action, data));
        }
    }

    protected final void reportActionTag(String action, String adId, String adUuid, String event, String actionTag) {
        if (AdTracker.isEnabled()) {
            String s = "Action:" + action + " , Event:" + event;
            AdLog.logNothing();
            String data = AdTracker.appendParam("", "aduid", adUuid);
            data = AdTracker.appendParam(data, "adid", adId);
            data = AdTracker.appendParam(data, "event", event);
            if (!actionTag.equals("")) {
                JSONObject json = new JSONObject();
                try {
                    json.put("actionTag", actionTag);
                }
                catch (JSONException e) {
                    AdLog.logException(e);
                }
                data = AdTracker.appendParam(data, "p", json.toString());
            }
            this.eventQueue.appendCache(this.recordBuilder.buildRequest(appContext, action, data));
        }
    }

    protected final void startTimer() {
        if (this.timer == null) {
            this.timer = new Timer();
        }
        this.timer.schedule(new HeartbeatTask(this), 5000, 100000);
    }

    protected final void reportStart() {
        if (AdTracker.isEnabled()) {
            this.eventQueue.appendCache(this.recordBuilder.buildRequest(appContext, "1"));
        }
    }

    protected final void reportEnd() {
        if (AdTracker.isEnabled()) {
            this.eventQueue.appendCache(this.recordBuilder.buildRequest(appContext, "2"));
        }
    }
}
