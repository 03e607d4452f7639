/*
 * Rejects media files that lack the basics: a positive width and height, a non-empty MIME type and
 * a URL. Failures are logged and reported through the reject callback with the size and MIME type
 * in the reason.
 */
package com.zalnenor.android.min;

import java.util.Locale;


public final class MediaFileValidator implements Combiner<MediaFile> {

    public final MediaFilePicker mediaFilePicker;
    public final BiCallback rejectCallback;

    public MediaFileValidator(
            final MediaFilePicker mediaFilePicker,
            final BiCallback rejectCallback) {

        this.mediaFilePicker = mediaFilePicker;
        this.rejectCallback = rejectCallback;
    }

    @Override
    public final boolean test(final MediaFile mediaFile) {
        final BiCallback reject = this.rejectCallback;

        final int width = mediaFile.width;
        final int height = mediaFile.height;
        final String mimeType = mediaFile.mimeType;

        // The conditions short-circuit in order, so mimeType.isEmpty() runs only on a non-null
        // value.
        final boolean result =
                width > 0 &&
                        height > 0 &&
                        mimeType != null &&
                        !mimeType.isEmpty() &&
                        mediaFile.url != null;

        if (!result) {
            Logger.w("MediaFilePicker", "invalid MediaFile: " + mediaFile);
            // A file with width 0, height 480 and type "video/mp4" produces "failed validation:
            // [size=0x480] [mime=video/mp4]". A missing URL is not named in the reason.
            final String reason = String.format(
                    Locale.ENGLISH,
                    "failed validation: [size=%dx%d] [mime=%s]",
                    width, height, mimeType);

            reject.accept(mediaFile, reason);
        }

        return result;
    }
}
