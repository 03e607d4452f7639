package com.zalnenor.android.min;

import com.zalnenor.proto.Models.DeviceFormat;
import com.zalnenor.proto.Models.DeviceOrientation;

import android.location.Location;

/**
 * What the SDK reports about the device with each request.
 */
public abstract class SdkConfig {

    /**
     * The platform key under which the ad server keeps this SDK's configuration.
     */
    public static final String configKey = "android";

    public final LocationProvider environment;

    public SdkConfig(final LocationProvider environment) {
        this.environment = environment;
    }

    public abstract int getScreenWidthDp();

    public abstract int getScreenHeightDp();

    public abstract String getDevice();

    public abstract String getUserAgent();

    public abstract DeviceFormat getDeviceFormat();

    public abstract String getLanguage();

    public abstract DeviceOrientation getDeviceOrientation();

    public abstract String getNetworkOperator();

    public abstract String getOsVersion();

    public abstract String getAppSetId();

    public abstract String getModel();

    public abstract Location getLastKnownLocation();
}
