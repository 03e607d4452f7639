/*
 * Holds one registered slot's identifiers, with its settings and assets as untyped objects; every
 * field is final and set once in the constructor, and the getters only return them.
 */
package com.zalnenor.android.min;

/**
 * An ad slot as registered with the Dispatcher: its ad, placement, ad unit, session, settings and
 * assets.
 */
public final class DispatchEntry {

    public final String adId;
    public final String placementId;
    public final String adUnitId;
    public final String sessionId;
    /**
     * Settings and assets are typed as Object, so a reader must cast them to whatever the
     * registering code stored.
     */
    public final Object settings;
    public final Object assets;

    public DispatchEntry(final String adId, final String placementId, final String adUnitId, final String sessionId,
                         final Object settings, final Object assets) {
        this.adId = adId;
        this.placementId = placementId;
        this.adUnitId = adUnitId;
        this.sessionId = sessionId;
        this.settings = settings;
        this.assets = assets;
    }

    public String getAdId() {
        return adId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Object getSettings() {
        return settings;
    }

    public Object getAssets() {
        return assets;
    }
}
