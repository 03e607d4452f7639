package com.iab.omid.library.feedad.adsession;

/** Stand-in for the partner OMID library (not served): who sends an event kind (the native layer here). */
public enum Owner {
    NATIVE
}
