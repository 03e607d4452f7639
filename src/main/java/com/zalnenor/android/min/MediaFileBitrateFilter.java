/*
 * Filters media files by bitrate, accepting a file unless it has a video MIME type and a bitrate
 * above the response's maximum. Each rejection is logged and passed to the reject callback with a
 * formatted reason.
 */
package com.zalnenor.android.min;

import java.util.Locale;


public final class MediaFileBitrateFilter implements Combiner<MediaFile> {

    public final MediaFilePicker mediaFilePicker;
    public final AdRequest request;
    public final BiCallback rejectCallback;

    public MediaFileBitrateFilter(
            final MediaFilePicker mediaFilePicker,
            final AdRequest request,
            final BiCallback rejectCallback) {

        this.mediaFilePicker = mediaFilePicker;
        this.request = request;
        this.rejectCallback = rejectCallback;
    }

    @Override
    public final boolean test(final MediaFile mediaFile) {
        final AdRequest request = this.request;
        final BiCallback reject = this.rejectCallback;

        final int maxBitrate = request.getResponse().getMaxBitrate();

        // Lowercased before the lookup, so "VIDEO/MP4" matches a lowercase entry in the video type
        // set.
        final String mimeType = mediaFile.mimeType.toLowerCase();

        final boolean result;
        final int bitrate;

        // only video types are limited by bitrate
        if (MediaFilePicker.videoMimeTypes.contains(mimeType)) {
            bitrate = mediaFile.bitrate;

            // The limit is inclusive. With maxBitrate 2000, a file at 2000 passes, while one at
            // 2500 fails with the reason "bitrate too high (2500 > 2000)".
            if (bitrate > maxBitrate) {
                result = false;
            } else {
                result = true;
            }
        } else {
            result = true;
            // -1 is only a placeholder. Non-video files always pass, so this value never appears
            // in a reason.
            bitrate = -1;
        }

        if (!result) {
            Logger.w("MediaFilePicker", "invalid bitrate: " + mediaFile);
            final String reason =
                    String.format(
                            Locale.ENGLISH,
                            "bitrate too high (%d > %d)",
                            bitrate,
                            maxBitrate);

            reject.accept(mediaFile, reason);
        }

        return result;
    }
}
