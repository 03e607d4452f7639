package com.zalnenor.android.min;

/**
 * The stored cooldown of a placement: when it started, how many impressions it allows, how many
 * were shown, and its mode.
 */
public final class CooldownRecord {

    public final long time;
    public final int maxImpressions;
    public final int currentImpressions;
    public final int mode;

    public CooldownRecord(final long time, final int maxImpressions, final int currentImpressions, final int mode) {
        this.time = time;
        this.maxImpressions = maxImpressions;
        this.currentImpressions = currentImpressions;
        this.mode = mode;
    }
}
