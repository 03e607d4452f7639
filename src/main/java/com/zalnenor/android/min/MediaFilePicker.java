package com.zalnenor.android.min;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Picks the media files of a VAST ad that this SDK can play: each file must be valid (size, mime
 * type, URL), of a supported type (VPAID only where the tag allows it) and, for video, within the
 * tag's bitrate. Rejected files are reported with the reason.
 */
public final class MediaFilePicker {

    /** Interactive (VPAID) ads run as JavaScript. */
    public static final Set<String> vpaidMimeTypes = new HashSet<>(Arrays.asList(
            "application/javascript", "application/x-javascript", "text/javascript"));

    /** Video the player can play. */
    public static final Set<String> videoMimeTypes = new HashSet<>(Arrays.asList(
            "video/mp4", "video/webm", "video/3gpp", "video/x-matroska"));

    /** HTML creatives, shown in a web view. */
    public static final Set<String> secondaryMimeTypes = new HashSet<>(Arrays.asList(
            "text/html", "application/xhtml+xml"));

    /** Still images. */
    public static final Set<String> tertiaryMimeTypes = new HashSet<>(Arrays.asList(
            "image/jpeg", "image/png", "image/gif", "image/webp"));

    /**
     * @return the usable media files in their VAST order.
     */
    public List<MediaFile> pick(final AdRequest request, final List<MediaFile> mediaFiles,
                                final BiCallback<MediaFile, String> reject,
                                final Callback<MediaFile> vpaidDisallowed) {
        return FluentList.of(mediaFiles)
                .filter(new MediaFileValidator(this, reject))
                .filter(new MediaFileTypeFilter(this, request, reject, vpaidDisallowed))
                .filter(new MediaFileBitrateFilter(this, request, reject))
                .items;
    }
}
