package com.zalnenor.android.min;

/**
 * A load of an ad into the player that is under way.
 */
public interface Loader {
    void cancel();
}
