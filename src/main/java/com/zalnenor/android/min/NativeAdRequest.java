/*
 * Turns a loaded native tag into a ClickthroughAd. It first reports the tag as opened to the
 * FeedAdCore singleton's listener, then builds the ad with the placeholder asset and playback
 * numbers, and hands it to adSink.
 */
package com.zalnenor.android.min;

import com.zalnenor.android.core.FeedAdCore;
import com.zalnenor.proto.Tags;

public final class NativeAdRequest extends NativeAdPresenter {
    public NativeAdRequest(final Supplier2 placementIdSupplier, final ObservableState stateHolder, final VolumeController volumeController, final ObservableState progressState, final Supplier2 nativeTagSupplier, final Callback adSink, final Supplier2 placementSupplier, final PlayerController playerController, final Mapper responseMapper, final String sessionToken) {
        super(placementIdSupplier, stateHolder, volumeController, progressState, nativeTagSupplier, adSink, placementSupplier, playerController, responseMapper, sessionToken);
    }

    @Override
    public final void onAdLoaded(final String tagId, final UrlSource nativeAdUrl, final Tags.GetNativeTagResponse tag) {
        FeedAdCore.getInstance().feedAdListener.onOpened(tagId);
        final AdAsset dummyAdAsset = AdAssets.PLACEHOLDER;
        // Zero position and duration are passed to progressState.valueOrDefault, and the result's
        // fields are narrowed to int for the ad.
        final PlaybackProgress progress = new PlaybackProgress(0, 0);
        // Position and duration come from progressState's mapping of a zero progress. An identity
        // mapping gives position 0 and duration 0.
        final PlaybackProgress progress2 = (PlaybackProgress) this.progressState.valueOrDefault(progress);
        // create final ad
        ClickthroughAd ad = new ClickthroughAd(tagId, this.sessionToken, tag, nativeAdUrl, dummyAdAsset, (int) progress2.position, (int) progress2.duration);
        // The ad reaches adSink synchronously, after the opened report has already been made.
        this.adSink.accept(ad);
    }
}
