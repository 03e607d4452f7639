package com.zalnenor.android.min;

/**
 * Where the cooldown of each placement is kept.
 */
public interface CooldownStore {
    CooldownRecord loadCooldown(String placementId);
}
