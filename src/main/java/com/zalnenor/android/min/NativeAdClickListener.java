/*
 * Handles a tap on the more button: it fills the click URL's macros and opens it in a new
 * activity, then, whether or not that worked, hands a ClickthroughAd with the playback position to
 * the presenter's ad sink.
 */
package com.zalnenor.android.min;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zalnenor.proto.Tags;

/**
 * A tap on the more button of a playing ad: opens the ad's click-through (its macros filled) and
 * hands the click, with its trackers, to the presenter's event sink.
 */
public final class NativeAdClickListener implements View.OnClickListener {

    public final NativeAdPresenter presenter;
    public final String placementId;
    public final UrlSource urlSource;
    public final Tags.GetNativeTagResponse response;
    public final UrlBuilder macros;

    public NativeAdClickListener(final NativeAdPresenter presenter, final String placementId, final UrlSource urlSource,
                                 final Tags.GetNativeTagResponse response, final UrlBuilder macros) {
        this.presenter = presenter;
        this.placementId = placementId;
        this.urlSource = urlSource;
        this.response = response;
        this.macros = macros;
    }

    @Override
    public void onClick(final View view) {
        try {
            // The response's unknown-macros setting picks the UrlMode used when filling macros in
            // the click URL.
            final Uri uri = Uri.parse(macros.build(urlSource.getClickUrl(),
                    UrlMode.of(response.getTag().getConfig().getUnknownMacros())).toString());
            // FLAG_ACTIVITY_NEW_TASK lets the view's context start the activity even when that
            // context is not an Activity.
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (final Exception e) {
            // Any failure to build, parse or open the URL is only logged, so the click is still
            // reported below.
            Logger.w("NativeAdClickListener", "click-through failed: " + e);
        }
        // Before any progress is known, position and duration are reported as 0; the longs are
        // cast to int for the event.
        final PlaybackProgress progress = (PlaybackProgress) presenter.progressState.valueOrDefault(new PlaybackProgress(0, 0));
        presenter.adSink.accept(new ClickthroughAd(presenter.sessionToken, placementId, response, urlSource,
                presenter.playerController.adState, (int) progress.position, (int) progress.duration));
    }
}
