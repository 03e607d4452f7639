package com.zalnenor.android.min;

import java.net.URI;

/**
 * The sources of the OMID JS.
 */
public final class OmidScripts {

    /** The OMID JS at a URL (the tag's verification_om_url). */
    public static final class RemoteSource implements OmidScriptSource {
        public final URI scriptUri;

        public RemoteSource(final URI scriptUri) {
            this.scriptUri = scriptUri;
        }
    }
}
