package com.iab.omid.library.feedad.adsession;

/** Stand-in for the partner OMID library (not served): the kind of creative a session measures. */
public enum CreativeType {
    VIDEO
}
