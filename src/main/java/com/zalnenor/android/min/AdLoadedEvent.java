package com.zalnenor.android.min;

import com.zalnenor.proto.Tags;

/**
 * A placement's delegate accepted the tag response of its ad slot.
 */
public final class AdLoadedEvent implements ProgressEvent {

    public final String placementId;
    public final String adSlotKey;
    public final Tags.GetNativeTagResponse response;

    public AdLoadedEvent(final String placementId, final String adSlotKey, final Tags.GetNativeTagResponse response) {
        this.placementId = placementId;
        this.adSlotKey = adSlotKey;
        this.response = response;
    }
}
