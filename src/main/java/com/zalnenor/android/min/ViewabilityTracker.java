/*
 * Decides whether a video ad has been viewed long enough. It registers a MultiCallback with id 0
 * on the progress source, and that handler accumulates time spent at or above the volume threshold
 * into a Snapshot, calling onViewable with TRUE once requiredDuration is reached. dispose unhooks
 * that listener and reports FALSE if nothing was reported yet. The notified flag limits these two
 * paths to a single report.
 */
package com.zalnenor.android.min;

public final class ViewabilityTracker {

    /**
     * Immutable record of the last seen position, the accumulated viewed time and whether that
     * position counted as in view; a new one replaces it on each change.
     */
    public static final class Snapshot {
        public final boolean inView;
        public final int lastPosition;
        public final int viewedTime;

        public Snapshot(int position, int totalViewedTime, boolean canPlay) {
            super();
            this.inView = canPlay;
            this.lastPosition = position;
            this.viewedTime = totalViewedTime;
        }
    }

    public boolean notified = false;
    public final MultiCallback listener;
    public final float threshold;
    public final Callback<Boolean> onViewable;
    public final ObservableState<PlaybackProgress> progressSource;
    public final int requiredDuration;
    public final boolean retainOnPause;
    public Snapshot snapshot;
    public final Supplier2<Float> volumeSupplier;

    public ViewabilityTracker(float threshold, int duration, boolean retainOnPause, Supplier2<Float> volumeFactory, Callback<Boolean> viewableListener, ObservableState<PlaybackProgress> progressSource) {

        this.threshold = threshold;
        this.requiredDuration = duration;
        this.retainOnPause = retainOnPause;
        NullSafe.checkNotNull(volumeFactory, "argument is null");
        this.volumeSupplier = volumeFactory;
        this.onViewable = viewableListener;
        this.progressSource = progressSource;
        this.listener = new MultiCallback(0, this);
        progressSource.addListener(this.listener);
    }

    public final void dispose() {
        this.progressSource.removeListener(this.listener);
        if (!this.notified) {
            this.onViewable.accept(Boolean.FALSE);
            this.notified = true;
        }
    }

}
