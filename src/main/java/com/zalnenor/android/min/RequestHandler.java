/*
 * Runs one tag-and-VAST request on a background AsyncTask. accept starts the task. onPreExecute
 * stamps it with the next id from requestCounter. doInBackground fetches the tag response and lets
 * transform adjust it, then loads and parses the VAST and passes the playlist through the
 * telemetry, click-tracking and finalizing applicators. Failures become ErrorWithReason values
 * delivered to errorListener from the background thread. Successful results reach resultListener
 * on the main thread through onPostExecute, and only when their id still matches the counter.
 */
package com.zalnenor.android.min;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.zalnenor.android.RequestOptions;
import com.zalnenor.android.core.net.RequestExecutor;
import com.zalnenor.proto.Tags;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestHandler
        extends AsyncTask<RequestHandler.TagRequest, Object, AdRequest>
        implements Callback<RequestHandler.TagRequest> {
    public final Context context;
    public final Callback<AdRequest> resultListener;
    public final Callback<ErrorWithReason> errorListener;
    public final BiMapper<Tags.GetNativeTagResponse, TagRequest, VastLoader> vastLoaderFactory;
    public final RequestExecutor requestExecutor;
    public final AppInfoProvider config;
    /**
     * Source of request ids: incremented in onPreExecute and compared again in onPostExecute to
     * drop stale results.
     */
    public final AtomicInteger requestCounter;
    public final RequestExtras extras;
    public final ResponseCache cache;
    public final Mapper<String, Map<String, String>> headersMapper;
    public final Supplier2<RequestOptions> requestOptions;
    public final Callback<ProgressEvent> eventSink;

    /**
     * Written on the main thread in onPreExecute and read in doInBackground, which AsyncTask runs
     * afterwards.
     */
    public int requestId;

    public RequestHandler(final Context context,
                          final Callback<AdRequest> resultListener,
                          final Callback<ErrorWithReason> errorListener,
                          final VastLoaderFactory vastLoaderFactory,
                          final RequestExecutor requestExecutor,
                          final EventReporter eventSink,
                          final AppInfoProvider config,
                          final ResponseCache cache,
                          final HeaderResolver$$ExternalSyntheticLambda0 headersMapper,
                          final Supplier2<RequestOptions> requestOptions,
                          final RequestExtras extras) {
        NullSafe.checkNotNull(context, "argument is null");
        // The application context is kept instead of the one passed in; it is used for the
        // connectivity check in fetchTag.
        this.context = context.getApplicationContext();
        NullSafe.checkNotNull((Object) resultListener, "argument is null");
        this.resultListener = resultListener;
        NullSafe.checkNotNull((Object) errorListener, "argument is null");
        this.errorListener = errorListener;
        NullSafe.checkNotNull(vastLoaderFactory, "argument is null");
        this.vastLoaderFactory = vastLoaderFactory;
        NullSafe.checkNotNull(requestExecutor, "argument is null");
        this.requestExecutor = requestExecutor;
        // eventSink, cache, headersMapper and extras are stored without a null check, unlike the
        // other arguments.
        this.eventSink = eventSink;
        NullSafe.checkNotNull(config, "argument is null");
        this.config = config;
        this.cache = cache;
        this.headersMapper = headersMapper;
        NullSafe.checkNotNull(requestOptions, "argument is null");
        this.requestOptions = requestOptions;
        this.extras = extras;

        this.requestCounter = new AtomicInteger(0);
    }

    /**
     * Hook for subclasses to adjust the tag response before the VAST is loaded.
     */
    public Tags.GetNativeTagResponse transform(final Tags.GetNativeTagResponse tagResponse) {
        return tagResponse;
    }

    @Override
    public final void accept(final TagRequest value) {
        // Runs on the shared thread pool. An AsyncTask instance can execute only once, so a second
        // accept on the same handler throws IllegalStateException.
        this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, value);
    }

    public final Tags.GetNativeTagResponse fetchTag(final TagRequest request)
            throws NoConnectionError, NoAdError, TagRequestError {
        // Headers are supplied lazily: the lambda calls headersMapper for this tag id only when
        // the requester asks for them.
        TagRequester requester = new TagRequester(request.tagId, request.placement, this.requestExecutor, request.fallbackAllowed, this.config, this.extras, this.cache, () -> this.headersMapper.apply(request.tagId), this.requestOptions, this.eventSink, request.slot, request.options);
        String tagId = request.tagId;

        Tags.GetNativeTagResponse tagResponse;
        try {
            Logger.i("RequestHandler", "requesting tag: " + tagId);
            tagResponse = requester.get();
        } catch (Throwable exception) {
            // An HTTP 404 from the ad server means there is no ad rather than a failure, and it is
            // reported before connectivity is checked.
            if (exception instanceof HttpException && ((HttpException) exception).statusCode == 404) {
                throw new NoAdError(request.tagId, request.placement, "ad server returned 404", (Tags.GetNativeTagResponse) null, (HashSet) null);
            }

            boolean isConnected;
            // Without a ConnectivityManager or an active connected network, the failure is blamed
            // on connectivity. Otherwise it becomes a generic TagRequestError.
            ConnectivityManager connMgr = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                    isConnected = true;
                } else {
                    isConnected = false;
                }
            } else {
                isConnected = false;
            }

            if (!isConnected) {
                throw new NoConnectionError(tagId, request.placement, exception);
            }

            throw new TagRequestError("error requesting tag", exception, tagId, request.placement);
        }

        return tagResponse;
    }

    @Override
    public final AdRequest doInBackground(final TagRequest... params) {
        // Errors here and below go straight to errorListener on the background thread, and null is
        // returned so onPostExecute delivers nothing.
        if (params.length == 0) {
            this.errorListener.accept((ErrorWithReason) (new InvalidRequestError("no request supplied", null)));
            return null;
        } else {
            final int myRequestId = this.requestId;
            // Only the last request is used when several are passed.
            final TagRequest request = params[params.length - 1];

            Tags.GetNativeTagResponse tagResponse;
            try {
                tagResponse = this.fetchTag(request);
            } catch (ErrorWithReason e) {
                errorListener.accept(e);
                return null;
            }

            // transform runs before VAST loading, so a subclass override can change the VAST URL
            // or sampling flag used below.
            tagResponse = this.transform(tagResponse);

            PlaylistData mediaData;
            try {
                mediaData = this.loadVast(request, tagResponse);
            } catch (ErrorWithReason e) {
                errorListener.accept(e);
                return null;
            }

            UrlSource modifiedMediaData = this.applyTrackers(request, mediaData, tagResponse);

            Logger.i("RequestHandler", "vast request complete: " + request.tagId);
            return new AdRequest(myRequestId, tagResponse, modifiedMediaData);
        }
    }

    @Override
    public final void onPostExecute(final AdRequest result) {
        Logger.d("RequestHandler", "onPostExecute: " + requestCounter.get());
        // A result is delivered only if no later onPreExecute has advanced the shared counter. For
        // example, a result stamped 1 is dropped once the counter reads 2. Null results were
        // already reported as errors.
        if (result != null && result.requestId == this.requestCounter.get()) {
            this.resultListener.accept(result);
        }

    }

    @Override
    public final void onPreExecute() {
        // The first run gets id 1, since the counter starts at 0.
        this.requestId = this.requestCounter.incrementAndGet();
    }

    public UrlSource applyTrackers(
            TagRequest request,
            PlaylistData mediaData,
            Tags.GetNativeTagResponse tagResponse) {

        // events are only dispatched when the response asks for sampling
        Callback telemetryEventDispatcher;
        Callback clickTrackerDispatcher;
        // Without sampling, both dispatchers share one no-op lambda.
        if (tagResponse.getReportingShouldSample()) {
            telemetryEventDispatcher = event -> Logger.d("RequestHandler", "telemetry " + request.placement + ": " + event);
            clickTrackerDispatcher = event -> Logger.d("RequestHandler", "click " + request.placement + ": " + event);
        } else {
            telemetryEventDispatcher = event -> { };
            clickTrackerDispatcher = telemetryEventDispatcher;
        }


        UrlSource modifiedMediaData = mediaData;

        // Order matters: each applicator receives the previous one's output, so telemetry and
        // click trackers are attached before PlaylistFinalizer runs.
        List<BiMapper<Tags.GetNativeTagResponse, UrlSource, UrlSource>> applicators = new ArrayList<>();
        applicators.add(new TelemetryApplicator(telemetryEventDispatcher));
        applicators.add(new ClickTrackerApplicator(clickTrackerDispatcher));
        applicators.add(new PlaylistFinalizer());

        for (BiMapper<Tags.GetNativeTagResponse, UrlSource, UrlSource> applicator : applicators) {
            modifiedMediaData = applicator.apply(tagResponse, modifiedMediaData);
        }

        return modifiedMediaData;
    }

    public final PlaylistData loadVast(TagRequest request, final Tags.GetNativeTagResponse tagResponse)
            throws ErrorWithReason {
        String vastUrl = tagResponse.getTag().getVastUrl();
        // The loader is built per request from both the tag response and the request.
        VastLoader loader = this.vastLoaderFactory.apply(tagResponse, request);

        try {
            PlaylistData parseResult = loader.parse(tagResponse.getTag().getVastUrl());
            // A VAST that parses but yields no entries is treated as an error.
            if (parseResult.entries.isEmpty()) {
                throw new NoMediaFilesException("no media files found!", 401);
            }

            return parseResult;
        } catch (VastException e) {
            boolean isNoAd = e instanceof NoAdException;
            HashSet<String> errorTrackers = e.errors;

            ErrorWithReason throwable;
            // Mapping: NoAdException becomes NoAdError. A fetch failure whose cause is an HTTP 404
            // is also NoAdError, and any other fetch failure is VastLoadError. Every remaining
            // VastException is VastProcessingError. Each keeps the VAST error trackers.
            if (isNoAd) {
                throwable = new NoAdError(request.tagId, request.placement, e.getMessage(), tagResponse, errorTrackers);
            } else if (e instanceof VastFetchException) {
                if (e.getCause() instanceof HttpException && ((HttpException) e.getCause()).statusCode == 404) {
                    throwable = new NoAdError(request.tagId, request.placement, e.getMessage(), tagResponse, errorTrackers);
                } else {
                    throwable = new VastLoadError(e, request.tagId, request.placement, tagResponse, errorTrackers);
                }
            } else {
                throwable = new VastProcessingError(e, request.tagId, request.placement, tagResponse, errorTrackers);
            }

            // When sampling, the event carries both the mapped error's code and the VAST
            // exception's own code.
            if (tagResponse.getReportingShouldSample()) {
                this.eventSink.accept(new VastErrorEvent(request.tagId, request.placement, tagResponse, e, throwable.getErrorCode(), e.errorCode));
            }

            throw throwable;
        }
    }

    /**
     * Immutable parameters for one request; fallbackAllowed, slot and options are passed straight
     * to TagRequester.
     */
    public static final class TagRequest {
        public final String tagId;
        public final boolean fallbackAllowed;
        public final String placement;
        public final AdSlot slot;
        public final TagOptions options;

        public TagRequest(final String tagId,
                          final boolean fallbackAllowed,
                          final String placement,
                          final AdSlot slot,
                          final TagOptions options) {

            this.tagId = tagId;
            this.fallbackAllowed = fallbackAllowed;
            this.placement = placement;
            this.slot = slot;
            this.options = options;
        }
    }
}
