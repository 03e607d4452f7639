/*
 * Abstract source of app, device, user and network facts. Subclasses supply every value by
 * overriding its getter. The class itself only stores the location provider passed to its
 * constructor, in a public field that subclasses can read.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Models.DeviceFormat;

/**
 * What the SDK reports about the app with each request.
 */
public abstract class BaseAppInfo {

    /**
     * Set once by the constructor and never reassigned. No code in this class reads it.
     */
    public final LocationProvider environment;

    public BaseAppInfo(final LocationProvider environment) {
        this.environment = environment;
    }

    public abstract String getPackageName();

    public abstract int getVersionCode();

    public abstract String getAppName();

    public abstract String getVersionName();

    public abstract String getConfigKey();

    public abstract String getSdkVersion();

    public abstract String getAdvertisingId();

    public abstract boolean isDeviceLimitAdTracking();

    /**
     * Unlike the other getters, which return strings, ints or a boolean, this one returns an enum
     * from the shared proto models.
     */
    public abstract DeviceFormat getDeviceFormat();

    public abstract String getDeviceLanguage();

    public abstract String getDeviceManufacturer();

    public abstract String getDeviceOsName();

    public abstract String getDeviceOsVersion();

    public abstract String getDeviceModelName();

    public abstract int getDeviceScreenWidth();

    public abstract int getDeviceScreenHeight();

    public abstract String getUserAgent();

    public abstract String getSimCarrierName();

    public abstract String getSimImei();

    public abstract String getSimOperator();

    public abstract String getTimeZone();

    public abstract String getUserLanguage();

    public abstract String getUserCountry();

    public abstract String getUserRegion();

    public abstract String getUserFacebookId();

    public abstract String getWlanSsid();
}
