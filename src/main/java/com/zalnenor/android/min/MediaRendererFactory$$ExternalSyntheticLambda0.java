package com.zalnenor.android.min;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * A media file that the ad's tag refuses (VPAID where the tag allows none, a URL its lists block):
 * logged, and reported for a sampled response.
 */
public final /* synthetic */ class MediaRendererFactory$$ExternalSyntheticLambda0 implements Callback<MediaFile> {
    public final /* synthetic */ AdRequest f$0;
    public final /* synthetic */ EventReporter f$1;
    public final /* synthetic */ Supplier2<String> f$2;
    public final /* synthetic */ String f$3;

    public /* synthetic */ MediaRendererFactory$$ExternalSyntheticLambda0(AdRequest request, EventReporter reports,
            Supplier2<String> csuid, String placementId) {
        this.f$0 = request;
        this.f$1 = reports;
        this.f$2 = csuid;
        this.f$3 = placementId;
    }

    @Override
    public final void accept(MediaFile mediaFile) {
        Logger.w("MediaRendererFactory", f$2.get() + " " + f$3 + ": media file refused by the tag: " + mediaFile);
        if (f$0.getResponse().getReportingShouldSample()) {
            URI uri;
            try {
                uri = new URI(mediaFile.url);
            } catch (URISyntaxException e) {
                uri = null;
            }
            f$1.accept(new ValidationFailedReport(f$0.getResponse().getTag().getId(), f$3, f$0.getResponse(), uri));
        }
    }
}
