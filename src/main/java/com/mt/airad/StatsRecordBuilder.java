/*
 * Builds the query string of one statistics record. buildRequest stores the context. setup fills
 * every field from the telephony and connectivity services, the shared session id and the app id.
 * buildQueryString then joins the non-empty fields as key=value pairs in a fixed order. Because
 * the session id lives in LocationInfo.sessionId, all records in a process share the first one
 * created.
 */
package com.mt.airad;

import android.content.Context;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.util.Calendar;
import java.util.Random;

final class StatsRecordBuilder {
    private String accessCode;
    private String action;
    private String connectionType;
    private Context context;
    private String dataVersion;
    private String deviceId;
    private String networkType;
    private String operatorName;
    private String phoneType;
    private String sdkVersion;
    private String sessionId;
    private String source;
    private TelephonyManager telephony;
    private String timestamp;

    StatsRecordBuilder() {
    }

    public StatsRecordBuilder(Context context) {
        this.context = context;
        // telephony stays null without a context; setup fetches it later if a context is present
        // by then.
        if (context != null) {
            telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
    }

    /**
     * Returns 0 when the file cannot be read, has no orientation tag, or the tag is normal or a
     * flip; only the three pure rotations give 90, 180 or 270.
     */
    protected static int getExifRotation(String path) {
        ExifInterface exif = null;
        int rotation = 0;
        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {
            AdLog.logException(e);
        }
        if (exif != null) {
            int orientation = exif.getAttributeInt("Orientation", -1);
            if (orientation != -1) {
                switch (orientation) {
                    default:
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                }
            }
        }
        return rotation;
    }

    /**
     * Null or empty values are skipped, and the first pair gets no "&". Starting from "", ssid
     * "abc" gives "ssid=abc", then dcv "0.1" gives "ssid=abc&dcv=0.1".
     */
    private static String appendParam(String query, String key, String value) {
        if ((value == null) || (value.equals(""))) {
            return query;
        }
        if (query.equals("")) {
            return query + key + "=" + value;
        }
        return query + "&" + key + "=" + value;
    }

    private String resolveDeviceId() {
        // A device id already stored in DeviceInfo wins. Otherwise the telephony id is used, with
        // "" when telephony or its id is missing.
        if (DeviceInfo.deviceId == null) {
            if (this.telephony != null) {
                String tmpId;
                if (this.telephony.getDeviceId() == null) {
                    tmpId = "";
                } else {
                    tmpId = this.telephony.getDeviceId();
                }
                return tmpId;
            }
            return "";
        }
        return DeviceInfo.deviceId;
    }

    // 生成一条统计记录：action为动作码，source为事件数据（可省略）
    protected final String buildRequest(Context context, String action, String... source) {
        this.context = context;
        // telephony is cleared so setup fetches it again from this context instead of reusing one
        // from an earlier context.
        this.telephony = null;
        // Only the first optional source string is used; with none, source is "" and the s pair is
        // left out.
        setup(action, source.length > 0 ? source[0] : "");
        return buildQueryString();
    }

    protected final String buildQueryString() {
        // Keys come out in this fixed order, and empty or null fields are dropped entirely, so
        // without telephony the op, opt and opnt pairs are missing.
        String result = "";
        result = appendParam(result, "ssid", this.sessionId);
        result = appendParam(result, "dcv", this.dataVersion);
        result = appendParam(result, "sv", this.sdkVersion);
        result = appendParam(result, "sid", this.deviceId);
        result = appendParam(result, "t", this.timestamp);
        result = appendParam(result, "op", this.operatorName);
        result = appendParam(result, "opt", this.phoneType);
        result = appendParam(result, "opnt", this.networkType);
        result = appendParam(result, "it", this.connectionType);
        result = appendParam(result, "act", this.action);
        result = appendParam(result, "s", this.source);
        result = appendParam(result, "ac", this.accessCode);
        return result;
    }

    protected final void setup(String requestAction, String requestSource) {
        if ((this.telephony == null) &&
                (this.context != null)) {
            this.telephony = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        if (LocationInfo.sessionId == null) {
            // Created only once, as <device id>_<current millis>_<random 0 to 99999>; the first
            // part is empty when no device id is known.
            LocationInfo.sessionId = (resolveDeviceId() + "_" + Calendar.getInstance().getTimeInMillis() + "_" + new Random().nextInt(100000));
        }
        this.sessionId = LocationInfo.sessionId;
        this.dataVersion = "0.1";
        this.sdkVersion = "1.3.2";
        // Resolved again here, so sid can differ from the prefix of a session id created earlier.
        this.deviceId = resolveDeviceId();
        this.timestamp = String.valueOf(Calendar.getInstance().getTime().getTime());
        String tmpOp;
        if (this.telephony == null) {
            tmpOp = "";
        } else {
            tmpOp = this.telephony.getNetworkOperatorName();
        }
        this.operatorName = tmpOp;
        // Phone type codes not listed in the switch keep the default "NONE".
        String tmpType = "NONE";
        if (this.telephony == null) {
            tmpType = "";
        } else {
            switch (this.telephony.getPhoneType()) {
                case TelephonyManager.PHONE_TYPE_CDMA:
                    tmpType = "CDMA";
                    break;
                case TelephonyManager.PHONE_TYPE_GSM:
                    tmpType = "GSM";
                    break;
                case TelephonyManager.PHONE_TYPE_NONE:
                    tmpType = "NONE";
                    break;
                case TelephonyManager.PHONE_TYPE_SIP:
                    tmpType = "SIP";
                    break;
            }
        }
        this.phoneType = tmpType;
        // Network type codes not listed in the switch keep the default "UNKNOWN".
        String tmpNetwork = "UNKNOWN";
        if (telephony == null) {
            tmpNetwork = "";
        } else {
            switch (telephony.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    tmpNetwork = "CDMA";
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    tmpNetwork = "EDGE";
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    tmpNetwork = "EHRPD";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    tmpNetwork = "EVDO_0";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    tmpNetwork = "EVDO_A";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    tmpNetwork = "EVDO_B";
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    tmpNetwork = "GPRS";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    tmpNetwork = "HSDPA";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    tmpNetwork = "HSPA";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    tmpNetwork = "HSPAP";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    tmpNetwork = "HSUPA";
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    tmpNetwork = "IDEN";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    tmpNetwork = "LTE";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    tmpNetwork = "UMTS";
                    break;
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    tmpNetwork = "1xRTT";
                    break;
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    tmpNetwork = "UNKNOWN";
                    break;
            }
        }
        this.networkType = tmpNetwork;
        // Connectivity is queried through this.context, which must be non-null by this point.
        ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        String tmpConnection;
        if (cm == null) {
            tmpConnection = "error";
        } else {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni == null) {
                tmpConnection = "error";
            } else {
                // Reports the connection type code plus one, so mobile (0) becomes "1" and Wi-Fi
                // (1) becomes "2"; no manager or no active network gives "error".
                tmpConnection = String.valueOf(1 + ni.getType());
            }
        }
        this.connectionType = tmpConnection;
        this.action = requestAction;
        this.source = requestSource;
        // A null app id leaves the ac pair out of the query.
        this.accessCode = AppConfig.getAppId();
    }
}
