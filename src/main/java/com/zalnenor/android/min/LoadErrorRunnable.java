package com.zalnenor.android.min;

import com.zalnenor.proto.Tags;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Builds a MediaLoadError for a failed poster load, sends an error sample if the response asks for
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
        final Exception c2 = this.exception;

        VideoAdPresenter tmp = this.presenter;

        Diagnostics.getInstance();
        final String uriString = this.uri.toString();
        final SessionSupplier sessionProvider = tmp.sessionProvider;
        final String sessionId = (String) sessionProvider.get();
        final String unitId = tmp.adUnitId;
        final AdRequest currentResponse = tmp.request;
        final Tags.GetNativeTagResponse response = currentResponse.getResponse();
        // No error trackers leaves errorUrls as an empty list, never null, so MediaLoadError
        // always gets a collection.
        final List<TrackerEntry> trackerEntries = (List) currentResponse.urlSource.getUrls().get(TrackingEvent2.error);
        List errorUrls = Collections.emptyList();
        if (trackerEntries != null) {
            List items = FluentList.wrap((List) trackerEntries).items;
            int size = items.size();
            // Keeps tracker order. For example, 3 error trackers give 3 URLs in the same order.
            ArrayList urls = new ArrayList<>(size);
            errorUrls = urls;
            for (TrackerEntry entry : (List<TrackerEntry>) items) {
                urls.add(entry.getUrl());
            }
        }
        Collection collection = (Collection) errorUrls;
        MediaLoadError loadError = new MediaLoadError(c2, uriString, sessionId, unitId, response, collection);
        // The sample wraps the same loadError with reason ErrorReasonMediaPlaybackFailed and is
        // sent before the callback.
        if (currentResponse.getResponse().getReportingShouldSample()) {
            String sampleSessionId = (String) sessionProvider.get();
            String sampleUnitId = tmp.adUnitId;
            Tags.GetNativeTagResponse sampleResponse = currentResponse.getResponse();
            AdAsset asset = tmp.asset;
            ErrorReason reason = ErrorReason.ErrorReasonMediaPlaybackFailed;
            ErrorSampleEvent sampleEvent = new ErrorSampleEvent(sampleSessionId, sampleUnitId, sampleResponse, asset, loadError, reason);
            tmp.eventSink.accept(sampleEvent);
        }
        // Runs whether or not a sample was sent.
        this.callback.accept(loadError);
    }
}
