package com.zalnenor.android.min;

import com.zalnenor.android.core.FeedAdCore;
import com.zalnenor.android.core.c$$ExternalSyntheticLambda18;
import com.zalnenor.android.core.c$$ExternalSyntheticLambda19;
import com.zalnenor.proto.Tags;

public final class NativeAdRequest extends NativeAdPresenter {
    public NativeAdRequest(final c$$ExternalSyntheticLambda18 adUrlCallback, final VolumeController volumeController, final SizeProvider sizeProvider, final NativeTagSupplier nativeTagSupplier, final c$$ExternalSyntheticLambda19 trackedOffsetOptionalSupplier, final Callback adSink, final w6$$ExternalSyntheticLambda4 renderNativeTagCallback, final PlayerController playerController, final UrlFetchedListener onUrlFetchedListener, final String sessionToken) {
        super(adUrlCallback, volumeController, sizeProvider, nativeTagSupplier, trackedOffsetOptionalSupplier, adSink, renderNativeTagCallback, playerController, onUrlFetchedListener, sessionToken);
    }

    /**
     * Reports the placement as opened, then builds a clickthrough ad with the placeholder asset
     * and passes it to the ad sink.
     */
    @Override
    public final void onTagReceived(final String tagId, final AdUrl nativeAdUrl, final Tags.GetNativeTagResponse tag) {
        FeedAdCore.getInstance().feedAdListener.onOpened(tagId);
        final AdAsset dummyAdAsset = AdAssets.PLACEHOLDER;
        final Playback.Progress progress = new Playback.Progress(0, 0);
        // Position and duration come from sizeProvider's mapping of a zero progress. An identity
        // mapping gives position 0 and duration 0.
        final Playback.Progress progress2 = (Playback.Progress) this.sizeProvider.map(progress);
        // create final ad
        ClickthroughAd ad = new ClickthroughAd(tagId, this.sessionToken, tag, nativeAdUrl, dummyAdAsset, progress2.position, progress2.duration);
        this.adSink.accept(ad);
    }
}
