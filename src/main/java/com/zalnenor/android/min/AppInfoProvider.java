package com.zalnenor.android.min;

import com.zalnenor.proto.Models.DeviceFormat;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;
import java.util.TimeZone;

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
            label = applicationInfo.nonLocalizedLabel == null ? null : applicationInfo.nonLocalizedLabel.toString();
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

    // The build has no advertising-ID client (Play services' ads identifier), so there is none.
    @Override
    public final String getAdvertisingId() {
        return null;
    }

    // As the LIMITADTRACKING macro: tracking is limited without an advertising ID.
    @Override
    public final boolean isDeviceLimitAdTracking() {
        return getAdvertisingId() == null;
    }

    @Override
    public final DeviceFormat getDeviceFormat() {
        return this.config.getDeviceFormat();
    }

    @Override
    public final String getDeviceLanguage() {
        return this.config.getLanguage();
    }

    @Override
    public final String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    @Override
    public final String getDeviceOsName() {
        return "Android";
    }

    @Override
    public final String getDeviceOsVersion() {
        return this.config.getOsVersion();
    }

    @Override
    public final String getDeviceModelName() {
        return this.config.getModel();
    }

    @Override
    public final int getDeviceScreenWidth() {
        return this.config.getScreenWidthDp();
    }

    @Override
    public final int getDeviceScreenHeight() {
        return this.config.getScreenHeightDp();
    }

    @Override
    public final String getUserAgent() {
        return this.config.getUserAgent();
    }

    @Override
    public final String getSimCarrierName() {
        return this.config.getNetworkOperator();
    }

    // The IMEI needs a phone-state permission (a privileged one since Android 10) that the SDK
    // does not hold, so there is none.
    @Override
    public final String getSimImei() {
        return null;
    }

    // The SIM operator's MCC and MNC (its HNI), or null without telephony.
    @Override
    public final String getSimOperator() {
        final TelephonyManager telephony = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony == null ? null : telephony.getSimOperator();
    }

    @Override
    public final String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    @Override
    public final String getUserLanguage() {
        return Locale.getDefault().getLanguage();
    }

    // The SIM's country code, or null without telephony.
    @Override
    public final String getUserCountry() {
        final TelephonyManager telephony = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony == null ? null : telephony.getSimCountryIso();
    }

    // The region of the user's locale.
    @Override
    public final String getUserRegion() {
        return Locale.getDefault().getCountry();
    }

    // The build has no Facebook SDK, so there is no Facebook ID.
    @Override
    public final String getUserFacebookId() {
        return null;
    }

    // The connected WLAN's SSID; null without the ACCESS_WIFI_STATE permission or a WLAN.
    @Override
    public final String getWlanSsid() {
        if (this.context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        final WifiManager wifi = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        final WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null ? null : info.getSSID();
    }
}
