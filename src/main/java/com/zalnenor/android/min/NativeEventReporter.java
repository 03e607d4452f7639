/*
 * Sends one event per EventContext off the main thread. accept starts this AsyncTask on the shared
 * thread pool; doInBackground posts a protobuf NativeEvent to the events endpoint and then calls
 * every tag URL the context lists; onPostExecute passes the overall result to completionCallback
 * on the main thread. When the context's placeholder tag asks for reporting samples, each URL call
 * is mirrored to eventCallback as a request, response or error record. sessionProvider,
 * deviceState and requestFactory are required, and both callbacks may be null.
 */
package com.zalnenor.android.min;

import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import com.zalnenor.proto.Events;
import com.zalnenor.proto.Models;
import com.zalnenor.proto.Tags;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class NativeEventReporter extends AsyncTask<EventContext, Object, Boolean>
        implements Callback<EventContext> {
    public final Callback<Boolean> completionCallback;
    public final Callback<EventContext> eventCallback;
    public final DeviceState deviceState;
    public final BiMapper<String, EventContext, HttpRequest> requestFactory;
    public final Supplier2<Session2> sessionProvider;

    public NativeEventReporter(
            Supplier2<Session2> sessionProvider,
            DeviceState deviceState,
            BiMapper<String, EventContext, HttpRequest> requestFactory,
            Callback<Boolean> completionCallback,
            Callback<EventContext> eventCallback) {
        NullSafe.checkNotNull(sessionProvider, "argument is null");
        this.sessionProvider = sessionProvider;
        NullSafe.checkNotNull(deviceState, "argument is null");
        this.deviceState = deviceState;
        NullSafe.checkNotNull(requestFactory, "argument is null");
        this.requestFactory = requestFactory;
        this.completionCallback = completionCallback;
        this.eventCallback = eventCallback;
    }

    @Override
    public final void accept(final EventContext context) {
        // An AsyncTask instance can run only once, so a second accept on the same reporter throws
        // IllegalStateException; each event needs its own reporter.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new EventContext[]{context});
    }

    /**
     * success turns false when sendNativeEvent or the reportTags call itself throws. The two steps
     * are tried separately, so a failed event post still lets the tag URLs be called.
     */
    @Override
    public final Boolean doInBackground(EventContext... contexts) {
        boolean success = true;
        for (final EventContext context : contexts) {
            try {
                sendNativeEvent(context);
                context.toString();
            } catch (final Throwable t) {
                success = false;
                context.toString();
                Log.getStackTraceString(t);
            }
            try {
                // reportTags catches failures per URL, so failed tag requests on their own leave
                // success true.
                reportTags(context);
                context.toString();
            } catch (final Throwable t) {
                success = false;
                context.toString();
                Log.getStackTraceString(t);
            }
        }
        return success;
    }

    @Override
    public final void onPostExecute(final Boolean success) {
        // Runs on the main thread after doInBackground; with no completion callback the result is
        // discarded.
        final Callback<Boolean> callback = this.completionCallback;
        if (callback != null) {
            callback.accept(success);
        }
    }

    /**
     * For each URL it builds the request with requestFactory, reports it, executes it and reports
     * the response. Any throw from those steps is caught for that URL alone, so the remaining URLs
     * still run. With null urls nothing happens.
     */
    public final void reportTags(EventContext context) {
        final Callback<EventContext> eventCallback = this.eventCallback;
        final Collection<String> urls = context.getUrls();
        if (urls != null) {
            for (String url : urls) {
                try {
                    // create request
                    HttpRequest request = requestFactory.apply(url, context);
                    // report the request if sampling is requested
                    {
                        Tags.GetNativeTagResponse tag = context.getPlaceholderSource();
                        // Sampling needs a placeholder tag with its reporting flag set, a non-null
                        // eventCallback, and a non-null ad id, placement id and payload; a null
                        // tag means no sampling.
                        Boolean shouldSample = tag == null ? false : tag.getReportingShouldSample();
                        if (shouldSample && eventCallback != null &&
                                context.getAdId() != null &&
                                context.getPlacementId() != null &&
                                context.getPayload() != null) {
                            Map<String, String> extras = context.getExtras();
                            // Missing extras are sent as an empty map rather than null.
                            if (extras == null) {
                                extras = new HashMap<>();
                            }
                            // This record is emitted before the request executes, so it also
                            // appears for requests that then fail.
                            eventCallback.accept(
                                    new SampledEvent(
                                            context.getAdId(),
                                            context.getPlacementId(),
                                            tag,
                                            extras,
                                            request.uri,
                                            url,
                                            PayloadFormatter.format(context.getPayload())));
                        }
                    }
                    // perform request
                    HttpResponse response = request.execute(null);
                    // forward information if wanted
                    Tags.GetNativeTagResponse tag = context.getPlaceholderSource();
                    Boolean shouldSample = tag == null ? false : tag.getReportingShouldSample();
                    if (shouldSample && eventCallback != null &&
                            context.getAdId() != null &&
                            context.getPlacementId() != null &&
                            context.getPayload() != null) {
                        // The response record carries the response's headers, url, body and status
                        // code next to the url that was requested.
                        eventCallback.accept(
                                new SampledEventWithBody(
                                        context.getAdId(),
                                        context.getPlacementId(),
                                        tag,
                                        response.headers,
                                        response.url,
                                        url,
                                        PayloadFormatter.format(context.getPayload()),
                                        response.body,
                                        response.statusCode));
                    }
                } catch (final Throwable t) {
                    // forward error information if wanted
                    Boolean shouldSample = false;
                    // The sampling flag is read again here because the failure may occur before
                    // the request-side check, for example in requestFactory.apply.
                    if (context.getPlaceholderSource() != null) {
                        shouldSample = context.getPlaceholderSource().getReportingShouldSample();
                    }
                    if (shouldSample && eventCallback != null &&
                            context.getAdId() != null &&
                            context.getPlacementId() != null &&
                            context.getPayload() != null) {
                        // The reason comes from ErrorWithReason when the throwable is one, and
                        // otherwise is ErrorReasonUnknown. A throw from eventCallback itself
                        // inside the try also lands here.
                        eventCallback.accept(
                                new ErrorEvent(
                                        context.getAdId(),
                                        context.getPlacementId(),
                                        context.getPlaceholderSource(),
                                        t,
                                        t instanceof ErrorWithReason
                                                ? ((ErrorWithReason) t).getReason()
                                                : ErrorReason.ErrorReasonUnknown,
                                        url,
                                        PayloadFormatter.format(context.getPayload())));
                    }
                }
            }
        }
    }

    /**
     * Builds a NativeEvent from session, device and context data, wraps it in a
     * CreateNativeEventRequest and posts its bytes. Any throw, including one from the session
     * supplier, reaches doInBackground's catch.
     */
    public final void sendNativeEvent(EventContext context) {
        // create native event message
        Models.NativeEvent nativeEvent;
        {
            Models.NativeEvent.Builder nativeEventBuilder = Models.NativeEvent.newBuilder();
            // session id
            nativeEventBuilder.setSessionId(this.sessionProvider.get().sessionId);
            // connectivity
            nativeEventBuilder.setConnectivity(this.deviceState.getConnectivity());
            // location
            final Location location = this.deviceState.getLocation();
            // Without a location the three geolocation fields are left unset.
            if (location != null) {
                nativeEventBuilder.setGeolocationAccuracy(location.getAccuracy());
                nativeEventBuilder.setGeolocationLatitude(location.getLatitude());
                nativeEventBuilder.setGeolocationLongitude(location.getLongitude());
            }
            // client created at
            nativeEventBuilder.setClientCreatedAt(context.getTimestamp());

            // Runs after the shared fields, so any of them the context sets again replaces the
            // value above.
            context.fillEvent(nativeEventBuilder);

            nativeEvent = nativeEventBuilder.build();
        }
        // create native event request message
        Events.CreateNativeEventRequest messageBody;
        {
            Events.CreateNativeEventRequest.Builder requestBuilder = Events.CreateNativeEventRequest.newBuilder();
            requestBuilder.setNativeEvent(nativeEvent);
            messageBody = requestBuilder.build();
        }
        // send native event request
        RestClient rest = new RestClient(ApiEndpoints.buildApiUri("1/native/events"));
        // Posts to "1/native/events" as resolved by ApiEndpoints.buildApiUri, using a new
        // RestClient for each event.
        rest.post(messageBody.toByteArray());
    }
}
