package de.cyreno.android.tracking;

import androidx.annotation.NonNull;

/**
 * Keeps strings under keys until they are removed.
 */
public interface StringStore {
    void put(@NonNull String key, @NonNull String value);
}
