package com.iab.omid.library.feedad.adsession.media;

/** Stand-in for the partner OMID library (not served): where the ad plays relative to the content. */
public enum Position {
    PREROLL,
    MIDROLL,
    POSTROLL,
    STANDALONE
}
