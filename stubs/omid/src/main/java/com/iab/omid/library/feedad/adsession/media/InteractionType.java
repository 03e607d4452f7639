package com.iab.omid.library.feedad.adsession.media;

/** Stand-in for the partner OMID library (not served): a user's interaction with the ad. */
public enum InteractionType {
    CLICK
}
