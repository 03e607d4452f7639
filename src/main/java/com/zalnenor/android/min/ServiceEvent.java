package com.zalnenor.android.min;

import com.zalnenor.android.CustomEvent;
import com.zalnenor.proto.Tags;

/**
 * A custom event of the app, with the placement and tag response of the ad shown (null without
 * one) and the SDK's config value.
 */
public final class ServiceEvent implements ProgressEvent {

    public final CustomEvent event;
    public final String placementId;
    public final Tags.GetNativeTagResponse response;
    public final String configValue;

    public ServiceEvent(final CustomEvent event, final String placementId, final Tags.GetNativeTagResponse response,
                        final String configValue) {
        this.event = event;
        this.placementId = placementId;
        this.response = response;
        this.configValue = configValue;
    }
}
