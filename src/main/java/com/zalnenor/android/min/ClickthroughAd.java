/*
 * Tracking event for an ad click. It fills the proto event with the base fields and then marks it
 * as a click. Its URLs are the click entries from its UrlSource, mapped to plain strings.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Models;
import com.zalnenor.proto.Tags;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class ClickthroughAd extends BaseTrackingEvent {
    public final UrlSource urlSource;

    public ClickthroughAd(String sessionid, String tagId, Tags.GetNativeTagResponse tag,
                          UrlSource urlSource, AdAsset adAsset, int seq, int duration) {
        super(sessionid, tagId, tag, adAsset, seq, duration);
        this.urlSource = urlSource;
    }

    @Override
    public final void fillEvent(Models.NativeEvent.Builder event) {
        super.fillEvent(event);
        // The type is set after the base fill, so it overrides whatever type the base may have
        // written.
        event.setType(EventNameMapper.toProtoName(TrackingEvent.click));
    }

    @Override
    public final TrackingEvent getEventType() {
        return TrackingEvent.click;
    }

    @Override
    public final Collection<String> getUrls() {
        // The click entries are mapped with mode 0 of the mapper, and an empty list is passed as
        // the default result.
        return NullSafe.mapOrDefault((List) urlSource.getEntriesByType().get(TrackingEvent.click),
                new ClickthroughAd$$ExternalSyntheticLambda0(0), Collections.emptyList());
    }

    @Override
    public final String toString() {
        return "h0 clickthrough: " + this.id;
    }
}
