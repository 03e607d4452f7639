package com.zalnenor.android.min;

/**
 * The index of the event's video in its playlist as the URL macro VIDEOINDEX (null: none).
 */
public final class VideoIndexParameter extends NameValuePair {

    public VideoIndexParameter(final Integer index) {
        super("VIDEOINDEX", index == null ? null : index.toString());
    }
}
