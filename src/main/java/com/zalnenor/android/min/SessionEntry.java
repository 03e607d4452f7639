/*
 * Holds, fixed after construction, what a slot's accepted response brought: the ad and session
 * ids, the tag response, its URL source, and untyped settings and assets.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Tags;

/**
 * The session of an ad slot whose delegate accepted a response (Dispatcher.sessions).
 */
public final class SessionEntry {

    public final String adId;
    public final String sessionId;
    public final Tags.GetNativeTagResponse response;
    public final UrlSource urlSource;
    /**
     * settings and assets are typed Object, so a reader must cast them to whatever type the code
     * that made the entry stored.
     */
    public final Object settings;
    public final Object assets;

    public SessionEntry(final String adId, final String sessionId, final Tags.GetNativeTagResponse response,
                        final UrlSource urlSource, final Object settings, final Object assets) {
        this.adId = adId;
        this.sessionId = sessionId;
        this.response = response;
        this.urlSource = urlSource;
        this.settings = settings;
        this.assets = assets;
    }
}
