package de.cyreno.android.tracking;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Keeps the tracking events in the "de.cyreno.android.events" preferences, keyed by event id.
 */
public final class PreferencesStringStore implements StringStore {
    @NonNull
    public final Context context;

    public PreferencesStringStore(@NonNull final Context context) {
        this.context = context;
    }

    @Override
    public void put(@NonNull final String key, @NonNull final String value) {
        context.getSharedPreferences("de.cyreno.android.events", 0).edit().putString(key, value).apply();
    }
}
