/*
 * Decides whether a media file's MIME type can be played. VPAID types are accepted only when the
 * tag allows VPAID and the file declares apiFramework "VPAID". Any other type is accepted if it
 * appears in the video, secondary or tertiary type sets. VPAID files blocked by the tag go to a
 * dedicated callback, and every other failure goes to the reject callback with a reason.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Tags;


public final class MediaFileTypeFilter implements Combiner<MediaFile> {

    public final MediaFilePicker mediaFilePicker;
    public final AdRequest request;
    public final BiCallback rejectCallback;
    public final Callback<MediaFile> vpaidDisallowedCallback;

    public MediaFileTypeFilter(
            final MediaFilePicker mediaFilePicker,
            final AdRequest request,
            final BiCallback rejectCallback,
            final Callback<MediaFile> vpaidDisallowedCallback) {

        this.mediaFilePicker = mediaFilePicker;
        this.request = request;
        this.rejectCallback = rejectCallback;
        this.vpaidDisallowedCallback = vpaidDisallowedCallback;
    }

    @Override
    public final boolean test(final MediaFile mediaFile) {
        final AdRequest request = this.request;
        final BiCallback reject = this.rejectCallback;
        final Callback<MediaFile> vpaidDisallowed = this.vpaidDisallowedCallback;

        final Tags.GetNativeTagResponse response = request.getResponse();

        final String mimeType = mediaFile.mimeType.toLowerCase();
        boolean isSupportedType;

        // VPAID is checked first, so a type that is also listed in another set still follows the
        // VPAID rules.
        if (MediaFilePicker.vpaidMimeTypes.contains(mimeType)) {
            isSupportedType = false;

            // When the tag forbids VPAID, only vpaidDisallowed is notified and reject is not
            // called. The file still returns false.
            if (!response.getTag().getVpaidAllowed()) {
                vpaidDisallowed.accept(mediaFile);
            } else {
                // The comparison is exact and case-sensitive, and a null apiFramework also fails
                // it.
                if (!"VPAID".equals(mediaFile.apiFramework)) {
                    mediaFile.toString();
                    reject.accept(mediaFile, "apiFramework is not VPAID");
                } else {
                    isSupportedType = true;
                }
            }
        } else {
            // A file passes if its type appears in any one of the three sets.
            isSupportedType = MediaFilePicker.videoMimeTypes.contains(mimeType) ||
                    MediaFilePicker.secondaryMimeTypes.contains(mimeType) ||
                    MediaFilePicker.tertiaryMimeTypes.contains(mimeType);

            if (!isSupportedType) {
                Logger.d("MediaFilePicker", "unsupported media type: " + mediaFile);
                reject.accept(mediaFile, "unsupported mime type: " + mimeType);
            }
        }

        return isSupportedType;
    }
}
