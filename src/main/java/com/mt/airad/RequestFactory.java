/*
 * Builds request payload objects from global device, location and app-config state, and turns
 * status codes into actions on an AdManager. The static builders copy current values from
 * DeviceInfo, LocationInfo and AppConfig into a new JSON model on each call, with a fixed SDK
 * version string. An instance holds the AdManager, the request code and the ad uuid that
 * dispatchStatus needs. ResponseDispatcher calls dispatchStatus with a code derived from the
 * server's reply flag.
 */
package com.mt.airad;

final class RequestFactory {
    /**
     * Must be set before dispatchStatus receives 2002, 2003, 2005 or 2007, since those branches
     * call methods on it; the no-argument constructor leaves it null.
     */
    AdManager owner;
    private int requestCode;
    private String adUuid;

    RequestFactory() {
    }

    RequestFactory(AdManager owner, int requestCode, String adUuid) {
        this.owner = owner;
        this.requestCode = requestCode;
        this.adUuid = adUuid;
    }

    /**
     * Identical to buildSubmitRequest: the given id plus the current coordinates, read at call
     * time.
     */
    protected static IdLocationJson buildAuthRequest(String id) {
        IdLocationJson payload = new IdLocationJson();
        payload.id = (id);
        payload.longitude = (LocationInfo.longitude);
        payload.latitude = (LocationInfo.latitude);
        return payload;
    }

    /**
     * Full device and app profile for the init request; sessionId is filled from
     * DeviceInfo.deviceId.
     */
    protected static DeviceInfoJson buildInitRequest() {
        DeviceInfoJson payload = new DeviceInfoJson();
        payload.appId = (AppConfig.getAppId());
        payload.sdkVersion = ("1.3.2");
        payload.osName = (DeviceInfo.osName);
        payload.formatVersion = (LocationInfo.cacheVersion);
        payload.sysApi = (DeviceInfo.initFlag);
        payload.deviceModel = (DeviceInfo.deviceModel);
        payload.systemModel = (DeviceInfo.deviceMode);
        payload.systemName = (DeviceInfo.osVersion);
        payload.packageName = (DeviceInfo.packageName);
        payload.appVersion = (DeviceInfo.appVersionName);
        payload.screenWidth = (DeviceInfo.screenWidth);
        payload.screenHeight = (DeviceInfo.screenHeight);
        payload.screenSize = (DeviceInfo.extraInfo);
        payload.appName = (DeviceInfo.appName);
        payload.version = (DeviceInfo.appPackageName);
        payload.phoneNumber = (DeviceInfo.simSerial);
        payload.macAddress = (DeviceInfo.macAddress);
        payload.carrier = (DeviceInfo.operatorName);
        payload.appSignature = (DeviceInfo.appKey);
        payload.sessionId = DeviceInfo.deviceId;
        return payload;
    }

    protected static IdLocationJson buildSubmitRequest(String id) {
        IdLocationJson payload = new IdLocationJson();
        payload.id = (id);
        payload.longitude = (LocationInfo.longitude);
        payload.latitude = (LocationInfo.latitude);
        return payload;
    }

    /**
     * A subset of the init fields, taken from the same globals.
     */
    protected static DeviceInfoLiteJson buildConfigRequest() {
        DeviceInfoLiteJson payload = new DeviceInfoLiteJson();
        payload.appId = (AppConfig.getAppId());
        payload.sdkVersion = ("1.3.2");
        payload.formatVersion = (LocationInfo.cacheVersion);
        payload.sysApi = (DeviceInfo.initFlag);
        payload.sessionId = (DeviceInfo.deviceId);
        payload.macAddress = (DeviceInfo.macAddress);
        payload.carrier = (DeviceInfo.operatorName);
        payload.appSignature = (DeviceInfo.appKey);
        payload.screenSize = (DeviceInfo.extraInfo);
        payload.packageName = (DeviceInfo.packageName);
        payload.appName = (DeviceInfo.appName);
        return payload;
    }

    /**
     * Location payload: pid is filled from the province, and address from the district.
     */
    protected static LocationInfoJson buildStatusRequest() {
        LocationInfoJson payload = new LocationInfoJson();
        payload.pid = (LocationInfo.province);
        payload.city = (LocationInfo.city);
        payload.address = (LocationInfo.district);
        payload.latitude = (LocationInfo.latitude);
        payload.longitude = (LocationInfo.longitude);
        return payload;
    }

    /**
     * Carries only the id, with no location or device data.
     */
    protected static AdIdJson buildQueryRequest(String id) {
        AdIdJson payload = new AdIdJson();
        payload.id = (id);
        return payload;
    }

    /**
     * 2001 and any code not listed do nothing; 2002 and 2007 clear ads with an error code and then
     * close the activity ad.
     */
    public final void dispatchStatus(int status) {
        switch (status) {
            case 2001:
                break;
            case 2002:
                owner.clearAds(AirAD.ERROR_CODE_WRONG_APP_ID);
                this.owner.closeActivityAd(AdManager.appContext);
                break;
            case 2007:
                owner.clearAds(AirAD.ERROR_CODE_WRONG_PARAMS);
                this.owner.closeActivityAd(AdManager.appContext);
                break;
            case 2003:
                // Session expiry leaves the ad marked unloaded and paused before the activity ad
                // is closed.
                Flags.adLoaded = false;
                Flags.paused = true;
                this.owner.closeActivityAd(AdManager.appContext);
                break;
            case 2005:
                AdLog.logNothing();
                // Hands the stored request code and uuid back, so the owner acts on the request
                // this instance was built for.
                this.owner.applyStatus(requestCode, adUuid);
                break;
        }
    }
}
