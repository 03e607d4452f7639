/*
 * Represents an impression tracking event. It fills the protobuf event on top of the base class
 * fields and reports its URLs from the impression entries of its UrlSource. Those entries are
 * mapped to plain strings by ImpressionEvent$$ExternalSyntheticLambda0 with id 0, and
 * Collections.emptyList() is the fallback given to NullSafe.mapOrDefault.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Models;
import com.zalnenor.proto.Tags;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class ImpressionEvent extends BaseTrackingEvent {

	public final UrlSource tracking;

	public ImpressionEvent(String sessionId, String adUnitId, Tags.GetNativeTagResponse tagResponse, UrlSource tracking,
	                       AdAsset asset,
	                       int width, int height) {
		super(sessionId, adUnitId, tagResponse, asset, width, height);
		this.tracking = tracking;
	}

	@Override
	public final void fillEvent(Models.NativeEvent.Builder builder) {
		// The base fields are filled first, then the event name is set on the same builder.
		super.fillEvent(builder);
		builder.setEvent(EventNameMapper.toProtoName(TrackingEvent.impression));
	}

	@Override
	public final TrackingEvent getEventType() {
		return TrackingEvent.impression;
	}

	@Override
	public final Collection<String> getUrls() {
		// The impression entries must be a List of TrackingEntry for id 0's mapping. The fallback
		// list is immutable.
		return NullSafe.mapOrDefault((List) tracking.getEntriesByType().get(TrackingEvent.impression), new ImpressionEvent$$ExternalSyntheticLambda0(0), Collections.emptyList());
	}

	@Override
	public final String toString() {
		return "b3: " + id;
	}
}
