package com.zalnenor.android.min;

import android.content.Context;

/**
 * Holds what every ad request of the initialized SDK needs: the app context, the app and device
 * info, the app's config and the shared state.
 */
public final class AdManager {

    public final Context context;
    public final AppInfoProvider appInfoProvider;
    public final AppConfig appConfig;
    public final SharedState sharedState;

    public AdManager(final Context context, final AppInfoProvider appInfoProvider, final AppConfig appConfig,
                     final SharedState sharedState) {
        this.context = context;
        this.appInfoProvider = appInfoProvider;
        this.appConfig = appConfig;
        this.sharedState = sharedState;
    }
}
