/*
 * The target's type depends on how the object is used: a preferences fragment for click handling,
 * or a LocationManager for testing whether a named provider is enabled.
 */
package com.zalnenor.android.min;

import android.location.LocationManager;

import androidx.preference.Preference;

import de.cyreno.android.common.user.ui.preferences.PreferencesNotificationsFragment;

public final class NotificationsPreferenceListener implements Combiner, Preference.OnPreferenceClickListener {

    public final Object target;

    public NotificationsPreferenceListener(final Object target) {
        this.target = target;
    }

    @Override
    public final boolean onPreferenceClick(final Preference p1) {
        // Casts target to the fragment, so a call made with any other target throws
        // ClassCastException.
        return PreferencesNotificationsFragment.handlePreferenceClick((PreferencesNotificationsFragment) target, p1);
    }

    @Override
    public final boolean test(final Object providerId) {
        return ((LocationManager) target).isProviderEnabled((String) providerId);
    }
}
