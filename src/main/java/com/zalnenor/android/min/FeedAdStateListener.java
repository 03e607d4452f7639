/*
 * Filters ad lifecycle events through a small state machine. A load passes only from
 * Uninitialized, an error from Uninitialized or Loaded, and open and completion only from Loaded.
 * Each forwarded event is posted to the main thread, wrapped together with this listener, and the
 * state changes on the calling thread right after posting. Completed is terminal, so every later
 * event is ignored.
 */
package com.zalnenor.android.min;

import com.zalnenor.android.FeedAdError;
import com.zalnenor.android.FeedAdListener;

import java.util.concurrent.CopyOnWriteArrayList;

public final class FeedAdStateListener implements FeedAdListener {
    /**
     * Copy-on-write, so readers can iterate it while other threads add or remove entries.
     */
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList<>();
    public State state = State.Uninitialized;

    public enum State {
        Uninitialized,
        Loaded,
        Completed;
    }

    @Override
    public final void onAdLoaded(final String placementId) {
        if (this.state == State.Uninitialized) {
            final FeedAdLoadedCallback callback = new FeedAdLoadedCallback(0, placementId);
            MainThread.post(new AdPlayer$$ExternalSyntheticLambda4(1, this, callback));
            this.state = State.Loaded;
        }
    }

    @Override
    public final void onError(final String placementId, final FeedAdError error) {
        if (ArrayUtils.contains(this.state, new State[]{State.Uninitialized, State.Loaded})) {
            final Callback<FeedAdListener> callback = listener -> listener.onError(placementId, error);
            MainThread.post(new AdPlayer$$ExternalSyntheticLambda4(1, this, callback));
            this.state = State.Completed;
        }
    }

    @Override
    public final void onOpened(final String placementId) {
        if (this.state == State.Loaded) {
            final FeedAdOpenedCallback callback = new FeedAdOpenedCallback(0, placementId);
            // Opening leaves the state at Loaded, so it can be forwarded repeatedly until
            // completion or an error.
            MainThread.post((Runnable) new AdPlayer$$ExternalSyntheticLambda4(1, this, (Callback) callback));
        }
    }

    @Override
    public final void onPlacementComplete(final String placementId) {
        if (this.state == State.Loaded) {
            final AdPlayer$$ExternalSyntheticLambda3 callback = new AdPlayer$$ExternalSyntheticLambda3(1,
                    placementId);
            MainThread.post((Runnable) new AdPlayer$$ExternalSyntheticLambda4(1, this, (Callback) callback));
            this.state = State.Completed;
        }
    }
}
