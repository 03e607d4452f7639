package com.zalnenor.android.min;

import com.zalnenor.proto.Tags;

import java.util.Set;

/**
 * The MIME types that each renderer shows: video in the video renderer, interactive (VPAID) and plain
 * HTML in the HTML renderer, images in the image renderer. They are the media-file picker's types.
 * As the renderer factory's source it gives the picker that checks each media file and, per
 * response, the macro builder of the media URLs and the filter of the media files it can show.
 */
public final class DefaultRendererSource {

    public static final Set<String> videoMimeTypes = MediaFilePicker.videoMimeTypes;

    public static final Set<String> preferredHtmlMimeTypes = MediaFilePicker.vpaidMimeTypes;

    public static final Set<String> htmlMimeTypes = MediaFilePicker.secondaryMimeTypes;

    public static final Set<String> imageMimeTypes = MediaFilePicker.tertiaryMimeTypes;

    public final MediaFilePicker mediaFilePicker;
    public final Mapper<Tags.GetNativeTagResponse, UrlBuilder> macroResolver;
    public final Mapper<Tags.GetNativeTagResponse, MediaFilter> mediaFilterFactory = MediaFilter::new;

    public DefaultRendererSource(final MediaFilePicker mediaFilePicker,
                                 final Mapper<Tags.GetNativeTagResponse, UrlBuilder> macroResolver) {
        this.mediaFilePicker = mediaFilePicker;
        this.macroResolver = macroResolver;
    }
}
