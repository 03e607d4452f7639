package com.zalnenor.android.min;

import com.zalnenor.proto.Tags;

/**
 * The media files that a response's ad can show: a VPAID file runs in the response's bridge page,
 * so it needs the response's bridge URL.
 */
public final class MediaFilter implements Combiner<MediaFile> {

    public final Tags.GetNativeTagResponse response;

    public MediaFilter(final Tags.GetNativeTagResponse response) {
        this.response = response;
    }

    @Override
    public boolean test(final MediaFile mediaFile) {
        return !DefaultRendererSource.preferredHtmlMimeTypes.contains(mediaFile.mimeType.toLowerCase())
                || !response.getVpaidBridgeUrl().isEmpty();
    }
}
