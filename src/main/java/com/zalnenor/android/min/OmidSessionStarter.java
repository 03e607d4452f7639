/*
 * Coalesces concurrent requests for an OMID configuration. Callers queue a callback, and only the
 * first caller while no load is running starts the work; its single result is then delivered to
 * every queued callback. A cached result for a URI with the same hash is reused without activating
 * OMID or loading anything.
 */
package com.zalnenor.android.min;

import android.content.Context;

import com.iab.omid.library.feedad.Omid;
import com.iab.omid.library.feedad.adsession.Partner;

import java.net.URI;
import java.util.ArrayDeque;

public final class OmidSessionStarter {
    public static OmidSessionStarter instance;
    public boolean started = false;
    public final ArrayDeque<Callback<Result<OmidConfig>>> pending = new ArrayDeque<>();
    public final RemoteCache cache = new RemoteCache();

    public final void request(Context context, URI uri, Callback<Result<OmidConfig>> onResult) {
        pending.add(onResult);
        // A load is already running, and its result will reach this callback through the queue.
        if (started) return;
        started = true;
        // Hands the result to every queued listener.
        Callback<Result<OmidConfig>> responses = result -> {
            while (!pending.isEmpty()) {
                pending.poll().accept(result);
            }
            started = false;
        };
        // The cache is matched on the URI's hash code only.
        if (cache.cached != null && uri.hashCode() == cache.uriHash) {
            responses.accept(cache.cached);
            return;
        }
        Partner partner;
        try {
            Omid.activate(context.getApplicationContext());
            partner = Partner.createPartner("ExampleVendor", "1.5.7");
        } catch (IllegalArgumentException | IllegalStateException e) {
            responses.accept(new Result<>(e));
            return;
        }
        AsyncLoader loader = new RemoteCache.Loader(uri);
        Callback[] callbacks = {new OmidScriptLoader$$ExternalSyntheticLambda0(cache, uri, partner, responses)};
        loader.task.execute(callbacks);
    }
}
