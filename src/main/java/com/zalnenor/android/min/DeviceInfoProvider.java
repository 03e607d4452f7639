/*
 * Collects device facts for its SdkConfig base: screen size in dp, build strings, locale,
 * orientation and values produced by suppliers. Costlier values sit behind Lazy wrappers whose
 * suppliers read back through this provider. The last known location sits in a TimedCache that is
 * reloaded on demand once it is older than its maxAge. Screen and orientation getters read the
 * current resources on each call rather than caching them.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Models.DeviceFormat;
import com.zalnenor.proto.Models.DeviceOrientation;

import android.content.Context;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

public final class DeviceInfoProvider extends SdkConfig {

    public final Context appContext;
    public final Mapper<Locale, String> localeFormatter;

    public final Lazy<DeviceFormat> deviceFormat;
    public final Lazy<String> userAgent;
    public final Lazy<String> appSetId;
    public final Lazy<String> networkOperator;
    public final TimedCache<Location> lastLocationCache;

    public DeviceInfoProvider(final LocationProvider config,
                              final Context context,
                              final LocaleFormatter localeFormatter) {

        super(config);
        // Keeps the application context, so the provider does not hold on to a shorter-lived
        // context that was passed in, such as an Activity.
        this.appContext = context.getApplicationContext();

        this.localeFormatter = localeFormatter;

        deviceFormat = new Lazy<>(new DeviceFormatSupplier(this));
        userAgent = new Lazy<>(new UserAgentSupplier(this));
        appSetId = new Lazy<>(new AppSetIdSupplier(this));
        networkOperator = new Lazy<>(new NetworkOperatorSupplier(this));
        lastLocationCache = new TimedCache<>(new LastLocationSupplier(this), 5000);
    }

    @Override
    public int getScreenWidthDp() {
        final DisplayMetrics displayMetrics = appContext.getResources().getDisplayMetrics();
        // Float division, then floor: 1080 pixels at density 2.625 gives 411.43, returned as 411.
        return (int) Math.floor(displayMetrics.widthPixels / displayMetrics.density);
    }

    @Override
    public int getScreenHeightDp() {
        final DisplayMetrics displayMetrics = appContext.getResources().getDisplayMetrics();
        return (int) Math.floor(displayMetrics.heightPixels / displayMetrics.density);
    }

    @Override
    public String getDevice() {
        return Build.DEVICE;
    }

    @Override
    public String getUserAgent() {
        return userAgent.get();
    }

    @Override
    public DeviceFormat getDeviceFormat() {
        return deviceFormat.get();
    }

    @Override
    public String getLanguage() {
        return localeFormatter.apply(Locale.getDefault());
    }

    @Override
    public DeviceOrientation getDeviceOrientation() {
        // Any other configuration value, such as undefined, maps to the unknown orientation.
        switch (appContext.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                return DeviceOrientation.DeviceOrientationPortrait;

            case Configuration.ORIENTATION_LANDSCAPE:
                return DeviceOrientation.DeviceOrientationLandscape;

            default:
                return DeviceOrientation.DeviceOrientationUnknown;
        }
    }

    @Override
    public String getNetworkOperator() {
        return networkOperator.get();
    }

    @Override
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getAppSetId() {
        return appSetId.get();
    }

    @Override
    public String getModel() {
        return Build.MODEL;
    }

    @Override
    public Location getLastKnownLocation() {
        final TimedCache<Location> cache = this.lastLocationCache;
        final Object cached;
        // Locking on the cache object makes the age check, the reload and the read one step, so
        // concurrent callers share one supplier result instead of each reloading.
        synchronized (cache) {
            final long now = System.currentTimeMillis();
            final long lastUpdate = cache.lastUpdate;
            // refresh when the cached value is too old or was never loaded
            if (cache.maxAge + lastUpdate < now || lastUpdate == 0L) {
                cache.value = cache.supplier.get();
                // A null location is stored like any other, and because lastUpdate is now non-zero
                // it is returned until the entry expires. Example: with lastUpdate 10000 and
                // maxAge 5000 it reloads at now 15001 but not at 15000.
                cache.lastUpdate = now;
            }
            cached = cache.value;
        }
        return (Location) cached;
    }
}
