package com.zalnenor.android.min;

import com.zalnenor.proto.Models;
import com.zalnenor.proto.Tags;

import java.net.URI;
import java.util.Map;

/**
 * A sampled report of a tracker request the SDK is about to send: the ad, the placement, the
 * request's extras, the URL as sent and as given, and the event it reports.
 */
public class SampledEvent extends BaseTrackingEvent {

    public final Map<String, String> extras;
    public final String requestUrl;
    public final String url;
    public final String payload;

    public SampledEvent(final String adId, final String placementId, final Tags.GetNativeTagResponse tag,
                        final Map<String, String> extras, final URI requestUri, final String url, final String payload) {
        super(placementId, adId, tag, null, 0, 0);
        this.extras = extras;
        this.requestUrl = String.valueOf(requestUri);
        this.url = url;
        this.payload = payload;
    }

    @Override
    public void fillEvent(final Models.NativeEvent.Builder builder) {
        builder.setType("sample");
        builder.setEvent(requestUrl);
    }

    @Override
    public Map<String, String> getExtras() {
        return extras;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ": " + url + " (" + payload + ")";
    }
}
