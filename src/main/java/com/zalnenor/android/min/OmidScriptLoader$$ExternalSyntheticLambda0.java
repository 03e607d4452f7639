/*
 * Callback that receives a Result from loading the Open Measurement script. It stores the outcome
 * in the RemoteCache held in f$0, then forwards that same cached Result to the callback in f$3. On
 * success, the script is wrapped with the partner into an OmidConfig, and the URI's hash is
 * recorded next to it.
 */
package com.zalnenor.android.min;

import com.iab.omid.library.feedad.adsession.Partner;

import java.net.URI;

public final class OmidScriptLoader$$ExternalSyntheticLambda0 implements Callback {
    public final RemoteCache f$0;
    public final URI f$1;
    public final Partner f$2;
    public final Callback f$3;

    public OmidScriptLoader$$ExternalSyntheticLambda0(RemoteCache loader, URI uri, Partner partner, Callback callback) {
        this.f$0 = loader;
        this.f$1 = uri;
        this.f$2 = partner;
        this.f$3 = callback;
    }

    @Override
    public final void accept(Object obj) {
        Result asyncResult = (Result) obj;
        RemoteCache loader = this.f$0;
        Object script = asyncResult.value;
        // On success, the stored uriHash becomes f$1's hash; the failure branches leave uriHash
        // unchanged.
        if (script != null) {
            loader.cached = new Result<>(new OmidConfig((String) script, this.f$2));
            loader.uriHash = this.f$1.hashCode();
        } else {
            Throwable error = asyncResult.error;
            if (error != null) {
                loader.cached = new Result<>(error);
            } else {
                // With neither a value nor an error, an IllegalStateException is cached, so the
                // callback always gets a Result that holds either a config or an error.
                loader.cached = new Result<>(new IllegalStateException("OMID SDK AsyncResult content is null"));
            }
        }
        // The callback receives the exact object now cached, so the cache and the callback see the
        // same Result.
        Result<OmidConfig> result = loader.cached;
        this.f$3.accept(result);
    }
}
