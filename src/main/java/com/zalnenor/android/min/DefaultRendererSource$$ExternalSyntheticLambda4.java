package com.zalnenor.android.min;

/**
 * Keeps the media files that the response's media filter lets through; the others go to the client
 * logs with the reason.
 */
public final /* synthetic */ class DefaultRendererSource$$ExternalSyntheticLambda4 implements Combiner<MediaFile> {
    public final /* synthetic */ DefaultRendererSource f$0;
    public final /* synthetic */ AdRequest f$1;
    public final /* synthetic */ MediaFilter f$2;
    public final /* synthetic */ BiCallback<MediaFile, String> f$3;

    public /* synthetic */ DefaultRendererSource$$ExternalSyntheticLambda4(DefaultRendererSource source,
            AdRequest request, MediaFilter mediaFilter, BiCallback<MediaFile, String> clientLogs) {
        this.f$0 = source;
        this.f$1 = request;
        this.f$2 = mediaFilter;
        this.f$3 = clientLogs;
    }

    @Override
    public final boolean test(MediaFile mediaFile) {
        if (f$2.test(mediaFile)) {
            return true;
        }
        f$3.accept(mediaFile, "no VPAID bridge in the response of tag " + f$1.getResponse().getTag().getId());
        return false;
    }
}
