package com.zalnenor.android.min;

import java.net.URI;

/**
 * The media of an ad that a player plays and a player view shows: its file, its size in dp and how
 * it may be scaled.
 */
public interface AdAsset {

    /** The media's URL, macros resolved. */
    URI getUri();

    String getOriginalUrl();

    String getMimeType();

    int getBitrate();

    boolean isResponsive();

    int getWidth();

    int getHeight();

    boolean isScalable();

    boolean maintainsAspectRatio();

    /** The API framework of the media ("VPAID" for interactive ads), or null. */
    String getApiFramework();

    /** Higher for the MIME types the renderers prefer (video first, then VPAID, HTML, images). */
    default int getPriority() {
        return -(Integer) new MediaRendererFactory$$ExternalSyntheticLambda4(2).apply(this);
    }
}
