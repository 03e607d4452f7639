package com.zalnenor.android.min;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class AppInfoProvider extends BaseAppInfo {

    public final Context context;

    public final SdkConfig config;

    public final Lazy<Integer> versionCode;

    public final Lazy<String> versionName;

    public AppInfoProvider(LocationProvider environment, Context context, SdkConfig config) {
        super(environment);
        // The application context is kept so this provider does not hold the caller's context,
        // such as an Activity, alive.
        this.context = context.getApplicationContext();
        this.config = config;
        // Version code and name are computed on first request, not in the constructor.
        this.versionCode = new Lazy<>(() -> {
            // The version code is 0 when the package can't be resolved.
            try {
                return this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException ignored) {
                return 0;
            }
        });
        this.versionName = new Lazy<>(new AppInfoProvider$$ExternalSyntheticLambda1(0, this));
    }

    @Override
    public final String getPackageName() {
        return this.context.getPackageName();
    }

    @Override
    public final int getVersionCode() {
        return this.versionCode.get().intValue();
    }

    // Falls back to the package name when the app has no label.
    @Override
    public final String getAppName() {
        Context context = this.context;
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int labelRes = applicationInfo.labelRes;
        String label;
        // labelRes 0 means there is no label resource, so the non-localized label is used.
        if (labelRes == 0) {
            label = String.valueOf(applicationInfo.nonLocalizedLabel);
        } else {
            label = context.getString(labelRes);
        }
        return label == null || label.length() == 0 ? context.getPackageName() : label;
    }

    @Override
    public final String getVersionName() {
        return this.versionName.get();
    }

    @Override
    public final String getConfigKey() {
        return SdkConfig.configKey;
    }

    @Override
    public final String getSdkVersion() {
        return "1.5.7";
    }
}
