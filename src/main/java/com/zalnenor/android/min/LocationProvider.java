package com.zalnenor.android.min;

/**
 * The environment that the app and device info providers are built on; it carries the cooldown
 * manager of the placements.
 */
public final class LocationProvider {

    public final CooldownManager cooldownManager;

    public LocationProvider(final CooldownManager cooldownManager) {
        this.cooldownManager = cooldownManager;
    }
}
