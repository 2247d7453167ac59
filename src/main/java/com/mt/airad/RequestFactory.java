package com.mt.airad;

final class RequestFactory {
    AdManager owner;
    private int statusCode;
    private String message;

    RequestFactory() {
    }

    RequestFactory(AdManager owner, int statusCode, String message) {
        this.owner = owner;
        this.statusCode = statusCode;
        this.message = message;
    }

    protected static IdLocationPayload buildAuthRequest(String id) {
        IdLocationPayload payload = new IdLocationPayload();
        payload.id = (id);
        payload.longitude = (LocationInfo.longitude);
        payload.latitude = (LocationInfo.latitude);
        return payload;
    }

    protected static DeviceInfoJson buildInitRequest() {
        DeviceInfoJson payload = new DeviceInfoJson();
        payload.appId = (AppConfig.getAppId());
        payload.sdkVersion = ("1.3.2");
        payload.platform = (DeviceInfo.platform);
        payload.channel = (LocationInfo.channel);
        payload.testMode = ("0");
        payload.model = (DeviceInfo.model);
        payload.brand = (DeviceInfo.brand);
        payload.osVersion = (DeviceInfo.osVersion);
        payload.packageName = (DeviceInfo.packageName);
        payload.appVersion = (DeviceInfo.appVersion);
        payload.screenWidth = (DeviceInfo.screenWidth);
        payload.screenHeight = (DeviceInfo.screenHeight);
        payload.density = (DeviceInfo.density);
        payload.language = (DeviceInfo.language);
        payload.country = (DeviceInfo.country);
        payload.imsi = (DeviceInfo.imsi);
        payload.macAddress = (DeviceInfo.macAddress);
        payload.carrier = (DeviceInfo.carrier);
        payload.userAgent = (DeviceInfo.userAgent);
        payload.deviceId = DeviceInfo.deviceId;
        return payload;
    }

    protected static IdLocationJson buildSubmitRequest(String id) {
        IdLocationJson payload = new IdLocationJson();
        payload.id = (id);
        payload.longitude = (LocationInfo.longitude);
        payload.latitude = (LocationInfo.latitude);
        return payload;
    }

    protected static DeviceInfoLiteJson buildConfigRequest() {
        DeviceInfoLiteJson payload = new DeviceInfoLiteJson();
        payload.appId = (AppConfig.getAppId());
        payload.sdkVersion = ("1.3.2");
        payload.platform = (DeviceInfo.platform);
        payload.channel = (LocationInfo.channel);
        payload.testMode = ("0");
        payload.deviceId = (DeviceInfo.deviceId);
        payload.model = (DeviceInfo.model);
        payload.brand = (DeviceInfo.brand);
        payload.osVersion = (DeviceInfo.osVersion);
        payload.packageName = (DeviceInfo.packageName);
        payload.appVersion = (DeviceInfo.appVersion);
        return payload;
    }

    protected static LocationInfoJson buildStatusRequest() {
        LocationInfoJson payload = new LocationInfoJson();
        payload.province = (LocationInfo.province);
        payload.city = (LocationInfo.city);
        payload.district = (LocationInfo.district);
        payload.latitude = (LocationInfo.latitude);
        payload.longitude = (LocationInfo.longitude);
        return payload;
    }

    protected static AdIdJson buildQueryRequest(String id) {
        AdIdJson payload = new AdIdJson();
        payload.id = (id);
        return payload;
    }

    public final void dispatchStatus(int status) {
        switch (status) {
            case 2001:
                break;
            case 2002:
                owner.notifyFailure(9001);
                this.owner.closeActivityAd(AdManager.appContext);
                break;
            case 2007:
                owner.notifyFailure(9002);
                this.owner.closeActivityAd(AdManager.appContext);
                break;
            case 2003:
                Flags.adLoaded = false;
                Flags.paused = true;
                this.owner.closeActivityAd(AdManager.appContext);
                break;
            case 2005:
                ErrorLogger.logFailure();
                this.owner.resendRequest(statusCode, message);
                break;
        }
    }
}
