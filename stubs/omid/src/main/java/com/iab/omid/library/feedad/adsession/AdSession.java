package com.iab.omid.library.feedad.adsession;

import android.view.View;

import com.iab.omid.library.feedad.Omid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the partner OMID library (Open Measurement SDK build "feedad", not served): an ad session.
 * Every session created is kept in {@link #SESSIONS}, with the events it received in order
 * ({@link #events}: "sessionStart", "impression", "loaded", "start", "firstQuartile", ..., "sessionFinish"),
 * so that a run can read what the SDK reported. As in the library, events need a started, unfinished session.
 */
public final class AdSession {

    /** The sessions created in this process, oldest first. */
    public static final List<AdSession> SESSIONS = Collections.synchronizedList(new ArrayList<>());

    public final AdSessionConfiguration configuration;
    public final AdSessionContext context;
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());
    public View adView;
    public boolean started;
    public boolean finished;

    private AdSession(final AdSessionConfiguration configuration, final AdSessionContext context) {
        this.configuration = configuration;
        this.context = context;
    }

    public static AdSession createAdSession(final AdSessionConfiguration configuration, final AdSessionContext context) {
        if (!Omid.isActive()) {
            throw new IllegalStateException("Method called before OM SDK activation");
        }
        if (configuration == null || context == null) {
            throw new IllegalArgumentException("configuration and context are required");
        }
        final AdSession session = new AdSession(configuration, context);
        SESSIONS.add(session);
        return session;
    }

    public void start() {
        if (!started && !finished) {
            started = true;
            events.add("sessionStart");
        }
    }

    public void registerAdView(final View view) {
        if (!finished) {
            adView = view;
        }
    }

    public void finish() {
        if (!finished) {
            finished = true;
            adView = null;
            events.add("sessionFinish");
        }
    }

    /** Keeps an event of the session's AdEvents or MediaEvents. */
    public void record(final String event) {
        if (!started) {
            throw new IllegalStateException("AdSession is not started");
        }
        if (finished) {
            throw new IllegalStateException("AdSession is finished");
        }
        events.add(event);
    }
}
