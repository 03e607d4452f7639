package com.zalnenor.android.min;

/**
 * What the SDK reports about the app with each request.
 */
public abstract class BaseAppInfo {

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
}
