/*
 * Uses a content provider only for its startup hooks: the system calls attachInfo and then
 * onCreate as the app process starts. onCreate registers the shared FeedAdCore for activity
 * lifecycle callbacks, builds its app-info and network services, and sets providerRegistered,
 * which FeedAd.init checks before it will initialize anything. The data methods answer every
 * request with zero or null.
 */
package com.zalnenor.android.core;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.zalnenor.android.min.AppInfoProvider;
import com.zalnenor.android.min.AppServices;
import com.zalnenor.android.min.CooldownManager;
import com.zalnenor.android.min.CooldownPrefsStore;
import com.zalnenor.android.min.DeviceInfoProvider;
import com.zalnenor.android.min.LocaleFormatter;
import com.zalnenor.android.min.LocationProvider;
import com.zalnenor.android.min.NetworkMonitor;

/**
 * Service class to initiate the core from any context.
 */
public final class FeedAdInitContentProvider extends ContentProvider {

  @Override
  public final void attachInfo(final Context context, final ProviderInfo providerInfo) {
    if (providerInfo == null) {
      throw new NullPointerException("FeedAdInitContentProvider ProviderInfo cannot be null.");
    }
    // Matching the library's own authority means the manifest placeholder was not replaced by the
    // host app's applicationId, so startup fails loudly here.
    if ("com.zalnenor.android.FeedAdInitContentProvider".equals(providerInfo.authority)) {
      throw new IllegalStateException(
          "Incorrect provider authority in manifest. Most likely due to a "
              + "missing applicationId variable in application's build.gradle.");
    }
    // Runs only after both checks pass, so a provider with bad info is never attached.
    super.attachInfo(context, providerInfo);
  }

  @Override
  public final boolean onCreate() {
    final Context context = getContext();
    if (context != null) {
      final FeedAdCore core = FeedAdCore.getInstance();
      // Makes registration happen at most once per core; a repeated onCreate keeps the existing
      // services.
      if (!core.providerRegistered) {
        final Context applicationContext = context.getApplicationContext();
        // Lifecycle callbacks need an Application; otherwise providerRegistered stays false, and a
        // later FeedAd.init only logs a warning.
        if (applicationContext instanceof Application) {
          final Application application = (Application) applicationContext;
          application.registerActivityLifecycleCallbacks(core);
          final Context appContext = application.getApplicationContext();
          final CooldownPrefsStore cooldownPrefsStore = new CooldownPrefsStore(application);
          final CooldownManager cooldownManager = new CooldownManager(appContext, cooldownPrefsStore);
          // One LocationProvider is shared by both AppInfoProvider and DeviceInfoProvider.
          final LocationProvider locationProvider = new LocationProvider(cooldownManager);
          core.appInfoProvider = new AppInfoProvider(locationProvider, appContext,
              new DeviceInfoProvider(locationProvider, appContext, new LocaleFormatter()));
          core.appServices = new AppServices(new NetworkMonitor(application));
          // Set last, so it reads true only after every service above has been assigned.
          core.providerRegistered = true;
        } else {
          Log.w("FeedAdALC",
              "Invalid State: the application context is not an application. Unable to register FeedAd service.");
        }
      }
      // Reports success even when registration was skipped; only a null context makes creation
      // fail.
      return true;
    } else {
      Log.w("FeedAd", "Illegal State: Provider context is null.");
      return false;
    }
  }

  // These are empty
  @Override
  public final int delete(final Uri uri, final String selection, final String[] selectionArgs) {
    // The provider holds no data, so no rows are ever deleted.
    return 0;
  }

  @Override
  public final Cursor query(final Uri uri, final String[] selection, final String key, final String[] selectionArgs,
                         final String sort) {
    return null;
  }

  @Override
  public final int update(final Uri uri, final ContentValues contentvalues, final String key, final String[] selectionArgs) {
    return 0;
  }

  @Override
  public final String getType(final Uri uri) {
    return null;
  }

  @Override
  public final Uri insert(final Uri uri, final ContentValues contentvalues) {
    return null;
  }
}
