/*
 * Gathers device details for ad requests. The static fields hold values captured at startup and
 * read across the package. An instance samples per-session metrics: collect() takes CPU figures
 * from top, memory from /proc/meminfo and ActivityManager, the last known location, a local IP and
 * the session device id, and buildQuery() then joins the non-empty values in a fixed order.
 * collect() must run before buildQuery(); otherwise every metric is null and is left out.
 */
package com.mt.airad;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

final class DeviceInfo {

    // 上线时采集的设备信息（AdStarter写入，RequestFactory、JsBridge与统计读取）
    protected static String appName;
    protected static String appVersionName;
    protected static String appPackageName;
    protected static String deviceMode;
    protected static String screenWidth;
    protected static String screenHeight;
    protected static String deviceModel;
    protected static String simSerial;
    protected static String deviceId;
    protected static String operatorName;
    protected static String osName;
    protected static String osVersion;
    protected static String extraInfo;
    protected static String appKey;
    protected static String initFlag;
    protected static String macAddress;
    protected static String packageName;

    private Context context;
    /**
     * Filled by collect and read only by buildQuery.
     */
    private String cpuLoad;
    private String memLoad;
    private String location;
    private String localIP;
    private String sessionDeviceId;

    protected DeviceInfo(Context context) {
        this.context = context;
    }

    /**
     * Appends only when value is non-null and non-empty; otherwise origin comes back unchanged, so
     * a missing metric is dropped rather than sent blank.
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
     * Runs top once and parses only its first non-blank line, expecting comma-separated fields
     * whose first two end in a percentage. For example, "User 5%, System 3%" gives user 0.05 and
     * system 0.03, so the result is about "0.03-0.05-0.92" (system-user-idle). An exec or parse
     * failure returns the initial value.
     */
    private static String getCpuRateForLinux() {
        Process process = null;
        String rate = "";
        try {
            process = Runtime.getRuntime().exec("top -n 1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (process != null) {
            try {
                BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                String sysUsage;
                String userUsage;
                String idle;
                while ((line = br.readLine()) != null) {
                    if (line.trim().length() < 1) {
                        continue;
                    }
                    String[] cpuInd = line.split(",");
                    sysUsage = cpuInd[1].substring(cpuInd[1].lastIndexOf(' ') + 1, cpuInd[1].lastIndexOf('%'));
                    userUsage = cpuInd[0].substring(cpuInd[0].lastIndexOf(' ') + 1, cpuInd[0].lastIndexOf('%'));
                    Float sysUseRate = Float.valueOf(sysUsage) / 100;
                    Float userUseRate = Float.valueOf(userUsage) / 100;

                    // Idle is whatever remains of 100 percent: (100 - 3 - 5) / 100 = 0.92 in the
                    // example above.
                    Float f = (100 - 100 * sysUseRate - 100 * userUseRate) / 100;

                    idle = String.valueOf(f);
                    rate = (sysUseRate + "-" + userUseRate + "-" + idle);
                    return rate;
                }
                return rate;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return rate;
    }

    /**
     * 采集apk使用的内存大小
     */
    private String getAllocMemory() {
        // Finds this app's pid by matching the process name to the package name, then returns that
        // process's total PSS in kilobytes; any exception yields "0" and a null context yields the
        // initial empty value.
        int mem = 0;
        if (context == null) {
            return "";
        }
        try {
            int pid = 0;
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
            for (int i = 0; i < procList.size(); i++) {
                if (procList.get(i).processName.equals(context.getPackageName())) {
                    pid = procList.get(i).pid;
                    break;
                }
            }
            Debug.MemoryInfo[] memoryInfos = activityManager.getProcessMemoryInfo(new int[]{pid});
            Debug.MemoryInfo memoryInfo = memoryInfos[0];
            mem = memoryInfo.getTotalPss();
        } catch (Exception ex) {
            mem = 0;
        }
        return String.valueOf(mem);
    }

    /**
     * 读取/proc/meminfo首行得到的内存大小
     */
    private static String getTotalMemory() {
        // /proc/meminfo reports kilobytes: shifting left by 10 gives bytes and dividing by 1000
        // gives a decimal-kilo figure, e.g. 2,000,000 kB becomes 2,048,000,000 bytes and
        // "2048000". A read or parse failure leaves size at 0 and returns "0".
        long size = 0;
        StringBuilder totalMemory;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader reader = new BufferedReader(fileReader, 8192);
            int totalKb = Integer.valueOf(reader.readLine().split("")[1]);//获取系统总内存,单位KB
            // The cast comes before the shift so it is done in long; 2,000,000 << 10 would
            // overflow an int.
            size = (long) totalKb << 10;
            reader.close();
        } catch (Exception e) {

        }

        totalMemory = new StringBuilder();
        totalMemory.append(size / 1000);
        return totalMemory.toString();
    }

    /**
     * 采集手机终空闲的内存大小
     */
    private String getAvailMemory() {
        //获得MemoryInfo对象
        if (context == null) {
            return "";
        }
        // availMem is in bytes and is divided by 1000 to match getTotalMemory's scale; on an
        // exception the builder stays empty.
        StringBuilder availMemory = new StringBuilder();
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            //获得系统可用内存，保存在MemoryInfo对象上
            activityManager.getMemoryInfo(memoryInfo);
            availMemory.append(memoryInfo.availMem / 1000);
        } catch (Exception ex) {
        }
        return availMemory.toString();
    }

    /**
     * Returns the first non-loopback address whose text passes the check below and is shorter than
     * 16 characters, which fits dotted IPv4 but not full IPv6 text. When nothing qualifies or
     * enumeration throws, it falls back to AdRegistry.loadAddress(), and then to an empty value.
     */
    private static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface f = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = f.getInetAddresses();
                     enumIpAddr.hasMoreElements(); ) {
                    InetAddress addressInfo = enumIpAddr.nextElement();
                    if (!addressInfo.isLoopbackAddress()) {
                        String ip = addressInfo.getHostAddress().toString();
                        if (!ip.startsWith("") && ip.length() < 16) {
                            return addressInfo.getHostAddress().toString();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            AdLog.logException(ex);
        }

        try {
            return AdRegistry.loadAddress();
        } catch (Exception ex) {
            AdLog.logException(ex);
        }

        return "";
    }

    /**
     * memLoad is "total-available-allocated", and location is "longitude_latitude" only when both
     * coordinates are set.
     */
    protected final void collect() {
        cpuLoad = getCpuRateForLinux();
        memLoad = "" + getTotalMemory() + "-" + getAvailMemory() + "-" + getAllocMemory() + "";

        if (LocationInfo.longitude != null && LocationInfo.latitude != null) {
            location = LocationInfo.longitude + "_" + LocationInfo.latitude;
        } else {
            location = "";
        }
        localIP = getLocalIpAddress();

        sessionDeviceId = SessionValues.deviceId;

    }

    /**
     * Fixed order: CPU, memory, location, IP, then session device id; absent values are skipped.
     */
    protected final String buildQuery() {
        String query = "";
        query = getParam(query, "", cpuLoad);
        query = getParam(query, "", memLoad);
        query = getParam(query, "", location);
        query = getParam(query, "", localIP);
        return getParam(query, "", sessionDeviceId);
    }
}
