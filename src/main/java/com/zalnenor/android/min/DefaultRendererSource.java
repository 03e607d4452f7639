package com.zalnenor.android.min;

import java.util.Set;

/**
 * The MIME types that each renderer shows: video in the video renderer, interactive (VPAID) and plain
 * HTML in the HTML renderer, images in the image renderer. They are the media-file picker's types.
 */
public final class DefaultRendererSource {

    public static final Set<String> videoMimeTypes = MediaFilePicker.videoMimeTypes;

    public static final Set<String> preferredHtmlMimeTypes = MediaFilePicker.vpaidMimeTypes;

    public static final Set<String> htmlMimeTypes = MediaFilePicker.secondaryMimeTypes;

    public static final Set<String> imageMimeTypes = MediaFilePicker.tertiaryMimeTypes;
}
