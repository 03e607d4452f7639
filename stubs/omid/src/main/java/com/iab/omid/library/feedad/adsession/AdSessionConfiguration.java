/*
 * Holds a session's creative type, impression type, both owners and isolation flag unchanged in
 * public fields, and refuses a null among the first three.
 */
package com.iab.omid.library.feedad.adsession;

/** Stand-in for the partner OMID library (not served): what a session measures and who sends its events. */
public final class AdSessionConfiguration {

    public final CreativeType creativeType;
    public final ImpressionType impressionType;
    public final Owner impressionOwner;
    public final Owner mediaEventsOwner;
    public final boolean isolateVerificationScripts;

    private AdSessionConfiguration(final CreativeType creativeType, final ImpressionType impressionType,
                                   final Owner impressionOwner, final Owner mediaEventsOwner,
                                   final boolean isolateVerificationScripts) {
        this.creativeType = creativeType;
        this.impressionType = impressionType;
        this.impressionOwner = impressionOwner;
        this.mediaEventsOwner = mediaEventsOwner;
        this.isolateVerificationScripts = isolateVerificationScripts;
    }

    public static AdSessionConfiguration createAdSessionConfiguration(final CreativeType creativeType,
            final ImpressionType impressionType, final Owner impressionOwner, final Owner mediaEventsOwner,
            final boolean isolateVerificationScripts) {
        if (creativeType == null || impressionType == null || impressionOwner == null) {
            throw new IllegalArgumentException("creative type, impression type and impression owner are required");
        }
        return new AdSessionConfiguration(creativeType, impressionType, impressionOwner, mediaEventsOwner,
                isolateVerificationScripts);
    }
}
