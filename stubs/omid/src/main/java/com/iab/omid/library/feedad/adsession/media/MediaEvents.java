package com.iab.omid.library.feedad.adsession.media;

import com.iab.omid.library.feedad.adsession.AdSession;

/** Stand-in for the partner OMID library (not served): a session's video events, kept by the session. */
public final class MediaEvents {

    public final AdSession session;

    private MediaEvents(final AdSession session) {
        this.session = session;
    }

    public static MediaEvents createMediaEvents(final AdSession session) {
        // The OMID library also throws if the session has started; this stub checks null only.
        if (session == null) {
            throw new IllegalArgumentException("AdSession is null");
        }
        return new MediaEvents(session);
    }

    public void start(final float duration, final float mediaPlayerVolume) {
        if (duration <= 0 || mediaPlayerVolume < 0 || mediaPlayerVolume > 1) {
            throw new IllegalArgumentException("Invalid duration or volume");
        }
        session.record("start");
    }

    public void firstQuartile() {
        session.record("firstQuartile");
    }

    public void midpoint() {
        session.record("midpoint");
    }

    public void thirdQuartile() {
        session.record("thirdQuartile");
    }

    public void complete() {
        session.record("complete");
    }

    public void pause() {
        session.record("pause");
    }

    public void resume() {
        session.record("resume");
    }

    public void skipped() {
        session.record("skipped");
    }

    public void volumeChange(final float mediaPlayerVolume) {
        // Any volume is recorded here, whereas the OMID library rejects one outside 0 to 1.
        session.record("volumeChange " + mediaPlayerVolume);
    }

    public void adUserInteraction(final InteractionType interactionType) {
        if (interactionType == null) {
            throw new IllegalArgumentException("InteractionType is null");
        }
        session.record("adUserInteraction " + interactionType);
    }
}
