package com.zalnenor.android.min;

import com.zalnenor.proto.Models;

/**
 * The asset that a renderer shows: a scalable asset of a standalone or interstitial tag (whose ad has
 * its own view) is responsive, one of a placement in a feed is scaled; the aspect ratio is kept as
 * the media file asks.
 */
public final /* synthetic */ class DefaultRendererSource$$ExternalSyntheticLambda6 implements Mapper<AdAsset, AdAsset> {
    public final /* synthetic */ Toggle<ScalableMode> f$0;
    public final /* synthetic */ Models.Tag f$1;
    public final /* synthetic */ Toggle<ScalableMode> f$2;
    public final /* synthetic */ Toggle<AspectRatioMode> f$3;

    public /* synthetic */ DefaultRendererSource$$ExternalSyntheticLambda6(Toggle<ScalableMode> responsive, Models.Tag tag,
            Toggle<ScalableMode> scalable, Toggle<AspectRatioMode> maintainAspectRatio) {
        this.f$0 = responsive;
        this.f$1 = tag;
        this.f$2 = scalable;
        this.f$3 = maintainAspectRatio;
    }

    @Override
    public final AdAsset apply(AdAsset asset) {
        final Models.AdType adType = f$1.getAdType();
        final boolean ownView = adType == Models.AdType.AdTypeStandalone || adType == Models.AdType.AdTypeInterstitial;
        final ScalableMode scaling = (ownView ? f$0 : f$2).get(asset.isScalable());
        return new ImmutableAsset(asset.getUri(), asset.getOriginalUrl(), asset.getMimeType(), asset.getWidth(),
                asset.getHeight(), asset.getBitrate(), scaling != ScalableMode.ScalableOff,
                f$3.get(asset.maintainsAspectRatio()) == AspectRatioMode.MaintainAspectRatioOn,
                scaling == ScalableMode.ScalableResponsive, asset.getApiFramework());
    }
}
