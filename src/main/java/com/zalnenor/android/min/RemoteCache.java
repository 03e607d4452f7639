package com.zalnenor.android.min;

import java.net.URI;

/**
 * The last loaded OMID JS with its partner, and the hash of the URL it came from.
 */
public final class RemoteCache {

    public Result<OmidConfig> cached;
    public int uriHash;

    /** Downloads the OMID JS at a URL. */
    public static final class Loader extends AsyncLoader {
        public Loader(final URI uri) {
            super(new OmidScriptSupplier(new OmidScripts.RemoteSource(uri)));
        }
    }
}
