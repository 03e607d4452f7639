package com.zalnenor.android.min;

/**
 * A media file that the renderers can't use: the reason goes to the client logs.
 */
public final /* synthetic */ class MediaRendererFactory$$ExternalSyntheticLambda1 implements BiCallback<MediaFile, String> {
    public final /* synthetic */ AdRequest f$0;
    public final /* synthetic */ EventReporter f$1;
    public final /* synthetic */ Supplier2<String> f$2;
    public final /* synthetic */ String f$3;

    public /* synthetic */ MediaRendererFactory$$ExternalSyntheticLambda1(AdRequest request, EventReporter reports,
            Supplier2<String> csuid, String placementId) {
        this.f$0 = request;
        this.f$1 = reports;
        this.f$2 = csuid;
        this.f$3 = placementId;
    }

    @Override
    public final void accept(MediaFile mediaFile, String reason) {
        Logger.w("MediaRendererFactory", f$2.get() + " " + f$3 + ": media file " + mediaFile.url + " rejected: " + reason);
    }
}
