package de.cyreno.android.common.data.preloader;

import android.content.Context;

import androidx.annotation.NonNull;

import java8.util.concurrent.CompletableFuture;

/**
 * Loads the data a screen shows before the screen starts (named by {@link Preloader#using}).
 */
public interface DataPreloader {
    @NonNull
    CompletableFuture<Object> preloadData(@NonNull Context context);
}
