/*
 * Immutable value passed on as a ProgressEvent. The constructor stores each argument in a public
 * final field and does nothing else, so readers get exactly what the sender supplied.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Tags;

/**
 * An ad's view became visible or invisible, at a position of its playback.
 */
public final class AdVisibilityEvent implements ProgressEvent {

    public final String placementId;
    public final String adSlotKey;
    public final Tags.GetNativeTagResponse response;
    public final int playbackId;
    public final int position;
    public final int duration;
    /**
     * True when the view became visible and false when it became invisible.
     */
    public final boolean visible;

    /**
     * No argument is checked, so a null placement ID, slot key or response is kept as given.
     */
    public AdVisibilityEvent(final String placementId, final String adSlotKey, final Tags.GetNativeTagResponse response,
                             final int playbackId, final int position, final int duration, final boolean visible) {
        this.placementId = placementId;
        this.adSlotKey = adSlotKey;
        this.response = response;
        this.playbackId = playbackId;
        this.position = position;
        this.duration = duration;
        this.visible = visible;
    }
}
