package com.iab.omid.library.feedad.adsession;

import com.iab.omid.library.feedad.adsession.media.VastProperties;

/** Stand-in for the partner OMID library (not served): a session's ad events (impression, loaded), kept by the session. */
public final class AdEvents {

    public final AdSession session;

    private AdEvents(final AdSession session) {
        this.session = session;
    }

    public static AdEvents createAdEvents(final AdSession session) {
        if (session == null) {
            throw new IllegalArgumentException("AdSession is null");
        }
        return new AdEvents(session);
    }

    public void impressionOccurred() {
        session.record("impression");
    }

    public void loaded(final VastProperties properties) {
        if (properties == null) {
            throw new IllegalArgumentException("VastProperties is null");
        }
        session.record("loaded " + properties);
    }
}
