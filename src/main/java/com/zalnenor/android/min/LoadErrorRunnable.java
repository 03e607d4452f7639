/*
 * Turns a failed poster load into a DataSourceError carrying the exception, the asset URI, a
 * session id, the placement id, the ad response and the error tracker URLs of the response's
 * media.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Tags;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Builds a DataSourceError for a failed poster load, sends an error sample if the response asks for
 * sampling, and always passes the error to the callback.
 */
public final class LoadErrorRunnable implements Runnable {
    public final VideoAdPresenter presenter;
    public final Exception exception;
    public final URI uri;
    public final Callback callback;

    public LoadErrorRunnable(VideoAdPresenter p, Exception ex, URI uri, Callback c) {
        presenter = p;
        exception = ex;
        this.uri = uri;
        callback = c;
    }

    @Override
    public final void run() {
        final Exception exception = this.exception;

        VideoAdPresenter presenter = this.presenter;

        final String uriString = this.uri.toString();
        final Supplier2<String> sessionProvider = presenter.sessionProvider;
        // The session provider is asked again for the sampled report, so each value reflects the
        // provider at the time it is read.
        final String sessionId = sessionProvider.get();
        final String unitId = presenter.placementId;
        final AdRequest request = presenter.request;
        final Tags.GetNativeTagResponse response = request.getResponse();
        // No error trackers leaves errorUrls as an empty list, never null, so DataSourceError
        // always gets a collection.
        final List<TrackingEntry> trackerEntries = (List) request.media.getEntriesByType().get(TrackingEvent.error);
        List errorUrls = Collections.emptyList();
        if (trackerEntries != null) {
            List items = FluentList.of((List) trackerEntries).items;
            int size = items.size();
            // The list is sized to the tracker count and keeps tracker order. Example: two error
            // trackers give a list of their two URLs in that order.
            ArrayList urls = new ArrayList<>(size);
            errorUrls = urls;
            for (TrackingEntry entry : (List<TrackingEntry>) items) {
                urls.add(entry.getUrl());
            }
        }
        Collection collection = (Collection) errorUrls;
        DataSourceError loadError = new DataSourceError(exception, uriString, sessionId, unitId, response, collection);
        // The sampled report wraps the same loadError object that the callback later receives.
        if (request.getResponse().getReportingShouldSample()) {
            String sampleSessionId = (String) sessionProvider.get();
            String sampleUnitId = presenter.placementId;
            Tags.GetNativeTagResponse sampleResponse = request.getResponse();
            AdAsset asset = presenter.asset;
            ErrorReason reason = ErrorReason.ErrorReasonMediaPlaybackFailed;
            PlaybackErrorReport sampleEvent = new PlaybackErrorReport(sampleSessionId, sampleUnitId, sampleResponse, asset, loadError, reason);
            presenter.eventSink.accept(sampleEvent);
        }
        // This runs after any sampled report is sent, so the sample is emitted before the error
        // callback acts.
        this.callback.accept(loadError);
    }
}
