package com.iab.omid.library.feedad.adsession;

/** Stand-in for the partner OMID library (not served): when an impression counts. */
public enum ImpressionType {
    BEGIN_TO_RENDER
}
