/*
 * Turns a parsed media file into an AdAsset. It resolves the file URL with the macro resolver,
 * using a mode taken from the tag config's unknown-macros setting, and copies the remaining media
 * attributes. A file whose URL cannot become a URI is reported through the reject callback and
 * mapped to null.
 */
package com.zalnenor.android.min;

import java.net.URISyntaxException;

public final class MediaFileAssetMapper implements Mapper<MediaFile, AdAsset> {

    /**
     * Stored but never read in this class.
     */
    public final MediaFilePicker mediaFilePicker;
    public final AdRequest request;
    public final UrlBuilder macroResolver;
    public final BiCallback rejectCallback;

    public MediaFileAssetMapper(
            final MediaFilePicker mediaFilePicker,
            final AdRequest request,
            final UrlBuilder macroResolver,
            final BiCallback rejectCallback) {

        this.mediaFilePicker = mediaFilePicker;
        this.request = request;
        this.macroResolver = macroResolver;
        this.rejectCallback = rejectCallback;
    }

    @Override
    public final AdAsset apply(final MediaFile mediaFile) {
        final AdRequest request = this.request;
        final UrlBuilder resolver = this.macroResolver;
        final BiCallback reject = this.rejectCallback;

        AdAsset result;

        try {
            // The resolved URI comes first and mediaFile.url is kept unchanged as originalUrl.
            // responsive is hard-coded to false.
            result = new ImmutableAsset(
                    resolver.build(
                            mediaFile.url,
                            UrlMode.of(
                                    request.getResponse().getTag().getConfig().getUnknownMacros())),
                    mediaFile.url,
                    mediaFile.mimeType,
                    mediaFile.width,
                    mediaFile.height,
                    mediaFile.bitrate,
                    mediaFile.scalable,
                    mediaFile.maintainAspectRatio,
                    false,
                    mediaFile.apiFramework);
        } catch (URISyntaxException e) {
            // On a bad URL the file is rejected with the parser message and null is returned, so
            // downstream steps must skip null assets.
            final String reason = "invalid asset url: " + e.getMessage();
            reject.accept(mediaFile, reason);

            result = null;
        }

        return result;
    }
}
