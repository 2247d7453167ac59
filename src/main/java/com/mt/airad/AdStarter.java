/*
 * Runs the ad session start-up. startSession gathers package, screen, telephony and network facts
 * into the static DeviceInfo fields, builds an init or config payload, and posts it through the
 * shared RequestClient. It then hands the parsed reply fields to handleResponse. handleResponse
 * reads the status field CF and reports outcomes through the optional callback. When CF is absent
 * it sleeps and calls startSession again, so the two methods recurse until a reply arrives or the
 * back-off passes two minutes. The whole flow blocks the calling thread, including sleeps of over
 * a minute, and the context must be an Activity because several steps cast it.
 */
package com.mt.airad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 执行上线流程
 */
final class AdStarter {

    /**
     * Shared RequestClient singleton used for every post this starter makes.
     */
    private final RequestClient client;
    /**
     * May stay null; every use below checks for null first, so results are then only logged.
     */
    private AdResultCallback callback;
    //重试前等待的秒数
    private int retryDelay = 0;

    protected AdStarter() {
        client = RequestClient.getInstance();
    }

    /**
     * Set this before startSession if result codes are wanted; the success path never invokes the
     * callback.
     */
    protected final void setCallback(AdResultCallback callback) {
        this.callback = callback;
    }

    //计算重试时间（时间呈现递增状态）
    private int nextRetryDelay() {
        // Advances the stored delay and returns it: 0 becomes 1, 1 becomes 30, and after that each
        // call adds 30, giving 1, 30, 60, 90, 120, 150, 180 over successive calls. The value
        // persists across startSession calls on the same instance.
        if (retryDelay == 0)
            retryDelay = 1;
        else if (retryDelay == 1)
            retryDelay = 30;
        else
            retryDelay = retryDelay + 30;
        return retryDelay;
    }

    /**
     * 判断服务器上线时返回的信息并保存
     *
     */
    private boolean handleResponse(Context context, HashMap fields) {
        // A null CF, whatever the cause, leads to the retry branch instead of a status check.
        String flag = (String) fields.get("CF");

        if (flag == null) {
            // nextRetryDelay runs twice per retry, once in this test and once for the sleep, so
            // the delay advances two steps each time. Trace from 0: test 1, sleep 30 s; test 60,
            // sleep 90 s; test 120, sleep 150 s; test 180 exceeds 120, so code 2008 is reported
            // and false returned after three retries.
            if (nextRetryDelay() > 120) {//当重试时间大于2分钟就回调重试失败信息
                //失败了 请重试
                if (callback != null) callback.onAdResult(2008, null);
                return false;
            } else {
                AdLog.logNothing();
                try {
                    // Thread.sleep takes milliseconds, hence the factor of 1000. An interrupt is
                    // only logged, and the retry then proceeds at once.
                    Thread.sleep(nextRetryDelay() * 1000);//内部函数，让重试时间呈现递增状态
                } catch (InterruptedException ex) {
                    AdLog.logException(ex);
                }
                //尝试重试
                return startSession(context);
            }
        }

        // Stays false for every status except "1"; an unknown non-null CF returns false without
        // any callback.
        boolean result = false;
        //根据返回的状态码来回调信息
        if (flag.equals("1")) {// 上线成功
            Flags.adLoaded = true;
            Flags.paused = false;
            // When the GPS mode is 2, the location refresh timer is never started.
            if (AppConfig.getGpsMode() != 2) {
                LocationRefreshTimer.setContext(context);
                LocationRefreshTimer.getInstance().start();
            }
            //启动统计功能
            initStatistics(context);
            ImageCache.setContext(context);
            // The FV, RL and HN reply fields go straight to the image cache, after its context is
            // set on the line before.
            ImageCache.getInstance().processResponse((String) fields.get("FV"), (String) fields.get("RL"), (String) fields.get("HN"));
            //向本地配置文件存储NU
            PrefStore store = PrefStore.getInstance();
            //判断本地是否有默认文件 有直接输出 否则新建本地存储
            if (store == null) store = PrefStore.getOrCreate((Activity) context);
            // If NU is missing or not a supported type, putValue stores nothing and returns false,
            // which is ignored here.
            store.putValue("NU", fields.get("NU"));
            result = true;
            AdLog.logInfo("上线成功");
        } else if (flag.equals("5")) {
            // Status 5 maps to callback code 2004, 3 to 2002 and 4 to 2007; all three leave the
            // result false.
            if (callback != null) callback.onAdResult(2004, null);
            AdLog.logInfo("您的位置目前不在国内.您可以切换Admob继续使用广告服务");
        } else if (flag.equals("3")) {
            //APPID有错
            if (callback != null) callback.onAdResult(2002, null);
            AdLog.logInfo("您的APPID设置错误");
        } else if (flag.equals("4")) {
            if (callback != null) callback.onAdResult(2007, null);
            AdLog.logInfo("您的参数可能设置有问题");
        }
        return result;
    }

    // 获取wifi的mac地址
    private static String getMacAddress(Context context) {
        // Returns "" if any step throws. Otherwise it returns whatever WifiInfo.getMacAddress gives back.
        String macSerial = "";
        try {
            // The cast to Activity sits inside the try, so a non-Activity context also ends in the
            // empty-string result.
            WifiManager wifiMan = (WifiManager) ((Activity) context).getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMan.getConnectionInfo();
            macSerial = wifiInfo.getMacAddress();
        } catch (Exception ex) {
            AdLog.logException(ex);
        }
        return macSerial;
    }

    //格式化 包名,文件大小,版本名称,版本号 以发送到服务器端
    private static String buildAppKey(Context context) {
        // The parts start empty, so a NameNotFoundException still yields a key with blank fields,
        // such as "com.example___".
        String appVersion = "";
        String appVersionCode = "";
        String appLength = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), PackageManager.GET_ACTIVITIES);

            appVersion = packageInfo.versionName;
            appVersionCode = packageInfo.versionCode + "";
            @SuppressWarnings("UnnecessaryLocalVariable")
            String apkSrcPath = context.getPackageCodePath();
            File file = new File(apkSrcPath);
            // Size in bytes of the installed package file, turned into a string.
            appLength = file.length() + "";
        } catch (PackageManager.NameNotFoundException ex) {
            AdLog.logException(ex);
        }

        // Joins package name, package file size, version name and version code with underscores,
        // e.g. "com.example_2048000_1.0_3".
        return (context.getPackageName()+"_"+appLength+"_"+appVersion+"_"+appVersionCode);
    }

    //初始化统计功能
    private static void initStatistics(Context context) {
        if (Flags.enabled) {
            AdTracker.setAppContext(context);
            AdTracker.getInstance().startTimer();
        }
    }

    //开始上线流程
    protected final boolean startSession(Context context) {
        //获取TelephonyManager的系统对象
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // simReady is only ever set to true here, never cleared.
        if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY)
            Flags.simReady = true;
        //获取本机包信息
        try {
            // A failed package lookup is ignored and leaves the static DeviceInfo app fields at
            // whatever they held before.
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), PackageManager.GET_ACTIVITIES);

            DeviceInfo.appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();//app_name
            DeviceInfo.appVersionName = packageInfo.versionName;//app_versionName
            DeviceInfo.appPackageName = packageInfo.packageName;//app_packageName
        } catch (android.content.pm.PackageManager.NameNotFoundException ignored) {
        }
        //获取屏幕显示器相关信息
        DisplayMetrics displayMetrics = ((Activity) context).getResources().getDisplayMetrics();

        boolean hasPermission;
        String mode;
        // Device mode is "sim" or "dev". With the phone-state permission, a null or all-zero
        // device ID gives "sim". Without it, only a model name equal to "sdk" in any case gives
        // "sim".
        hasPermission = AdRegistry.hasPermission(context, "android.permission.READ_PHONE_STATE");
        if (hasPermission) {
            TelephonyManager phoneManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = phoneManager.getDeviceId();
            if (deviceId == null || deviceId.equals("000000000000000")) {
                mode = "sim";
            } else {
                mode = "dev";
            }
        } else {
            mode = Build.MODEL.equalsIgnoreCase("sdk") ? "sim" : "dev";
        }
        DeviceInfo.deviceMode = mode;//设备类型 模拟器or真机内测

        DeviceInfo.screenWidth = displayMetrics.widthPixels + "";
        DeviceInfo.screenHeight = displayMetrics.heightPixels + "";
        // Width always holds the shorter side, so the stored size does not depend on orientation:
        // a 1920x1080 landscape reading is stored as width "1080" and height "1920".
        if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
            DeviceInfo.screenWidth = displayMetrics.heightPixels + "";
            DeviceInfo.screenHeight = displayMetrics.widthPixels + "";
        }
        //保存手机型号
        DeviceInfo.deviceModel = Build.MODEL;

        String simSerial = telephonyManager.getSimSerialNumber();
        DeviceInfo.simSerial = simSerial == null ? "" : simSerial;//sim卡id

        String deviceId = telephonyManager.getDeviceId();
        DeviceInfo.deviceId = deviceId == null ? "" : deviceId;

        DeviceInfo.operatorName = telephonyManager.getNetworkOperatorName();//网络运营商名称
        DeviceInfo.osName = "android";//操作系统
        DeviceInfo.osVersion = Build.VERSION.RELEASE;//操作系统版本
        DeviceInfo.extraInfo = "";

        ImageCache.setContext(context);
        LocationInfo.cacheVersion = ImageCache.getInstance().getCacheVersion();
        //应用标识
        DeviceInfo.appKey = buildAppKey(context);
        //记录设备标识是否与本地记录一致
        new DeviceIdentity();
        // getInitFlag reads DeviceInfo.deviceId, so it must run after that field is filled above.
        DeviceInfo.initFlag = DeviceIdentity.getInitFlag(context);
        //获取物理地址mac
        hasPermission = AdRegistry.hasPermission(context, "android.permission.ACCESS_WIFI_STATE");
        // Without the wifi-state permission, macAddress keeps whatever value it had before.
        if (hasPermission) {
            DeviceInfo.macAddress = getMacAddress(context);
        }
        //包名
        DeviceInfo.packageName = context.getPackageName();
        //第一次会打开统计功能
        if (!Flags.statsStarted) {
            // Flags.statsStarted is static, so statistics start here at most once per process.
            Flags.statsStarted = true;
            initStatistics(context);
        }

        // PrefStore.getInstance returns null until getOrCreate has run once, hence the fallback
        // that needs an Activity.
        PrefStore store = PrefStore.getInstance();
        //判断本地是否有默认文件 有直接输出 否则新建本地存储
        if (store == null) store = PrefStore.getOrCreate((Activity) context);
        if (!Flags.paused) {
            store.getInt("session modified day of year");
            Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        }

        // With no network the method returns false at once, with no callback and no retry.
        if (!AdRegistry.isNetworkAvailable(context))
            return false;

        //传递参数
        String payload;
        if (AdRegistry.needsInitRequest(store)) {
            //初始化参数
            payload = RequestFactory.buildInitRequest().toJson();
        } else {
            //上线参数
            payload = RequestFactory.buildConfigRequest().toJson();
        }

        //参数设置
        HashMap postParams = new HashMap();

        RequestInfo postRequest = new RequestInfo();
        // Request id 1001 is used for the URL, the transport mode and the reply parsing below.
        postRequest.url = AdRegistry.urlFor(1001);
        postRequest.payload = payload;
        postRequest.online = Flags.paused;
        postRequest.mode = AdRegistry.modeFor(1001);
        postRequest.timeout = 10000;

        //发送信息
        JSONObject response = client.sendRequest(postRequest);
        //解析并处理信息
        ResponseFieldParser responseFieldParser = ResponseFieldParser.getInstance();
        // The parsed field map goes unchanged to handleResponse, whose result becomes this
        // method's result, including after any retries.
        HashMap fields = responseFieldParser.parseFields(1001, response);
        return handleResponse(context, fields);
    }

}
