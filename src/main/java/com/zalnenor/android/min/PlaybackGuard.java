package com.zalnenor.android.min;

/**
 * Keeps a player's late events from reaching a playback that has ended.
 */
public final class PlaybackGuard {

    /** Runs the events of one playback while it is enabled. */
    public static final class Guarded {
        public volatile boolean enabled = true;

        public void runIfEnabled(final Runnable event) {
            if (enabled) {
                event.run();
            }
        }
    }
}
