/*
 * Reads per-placement cooldown records from a SharedPreferences file, where each record is spread
 * over four keys built from the placement id.
 */
package com.zalnenor.android.min;

import android.app.Application;
import android.content.SharedPreferences;

public final class CooldownPrefsStore implements CooldownStore {
    public final SharedPreferences prefs;

    /**
     * Returns null unless all four keys exist. For placement "top" it reads "top-time",
     * "top-cur_imp", "top-max_imp" and "top-mode", and a stored -1 counts as absent.
     */
    public final CooldownRecord loadCooldown(String placementId) {
        NullSafe.checkNotNull(placementId, "argument is null");
        String timeKey = placementId.concat("-time");
        SharedPreferences prefs = this.prefs;
        long time = prefs.getLong(timeKey, -1L);
        if (time == -1L) {
            return null;
        }
        int currentImpressions = prefs.getInt(placementId.concat("-cur_imp"), -1);
        if (currentImpressions == -1) {
            return null;
        }
        int maxImpressions = prefs.getInt(placementId.concat("-max_imp"), -1);
        if (maxImpressions == -1) {
            return null;
        }
        int mode = prefs.getInt(placementId.concat("-mode"), -1);
        if (mode == -1) {
            return null;
        }
        // Arguments go in the order time, max, current, mode.
        return new CooldownRecord(time, maxImpressions, currentImpressions, mode);
    }

    public CooldownPrefsStore(final Application app) {
        this.prefs = app.getSharedPreferences("com.zalnenor.android.cooldown.prefs", 0);
    }
}
