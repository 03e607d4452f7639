/*
 * Wraps a single TvDataLoader, built from the given Context and exposed as a final field.
 */
package de.cyreno.android.common.soccer.data;

import android.content.Context;

import androidx.annotation.NonNull;

public final class GameStreamDataLoader {
    @NonNull
    public final TvDataLoader tvDataLoader;

    public GameStreamDataLoader(@NonNull Context context) {
        tvDataLoader = new TvDataLoader(context);
    }
}
