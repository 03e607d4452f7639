package com.zalnenor.android.min;

import android.content.Context;

/**
 * Gives access to the stored cooldowns of the placements.
 */
public final class CooldownManager {

    public final Context context;
    public final CooldownStore store;

    public CooldownManager(final Context context, final CooldownStore store) {
        this.context = context.getApplicationContext();
        this.store = store;
    }
}
