package com.iab.omid.library.feedad.adsession.media;

/** Stand-in for the partner OMID library (not served): a video ad's skip offset, autoplay and position. */
public final class VastProperties {

    public final boolean skippable;
    public final float skipOffset;
    public final boolean autoPlay;
    public final Position position;

    private VastProperties(final boolean skippable, final float skipOffset, final boolean autoPlay, final Position position) {
        this.skippable = skippable;
        this.skipOffset = skipOffset;
        this.autoPlay = autoPlay;
        this.position = position;
    }

    /**
     * Neither factory here checks position for null, which the OMID library rejects.
     */
    public static VastProperties createVastPropertiesForSkippableMedia(final float skipOffset, final boolean autoPlay,
                                                                        final Position position) {
        return new VastProperties(true, skipOffset, autoPlay, position);
    }

    public static VastProperties createVastPropertiesForNonSkippableMedia(final boolean autoPlay, final Position position) {
        return new VastProperties(false, 0, autoPlay, position);
    }

    @Override
    public String toString() {
        return (skippable ? "skippable " + skipOffset : "non-skippable") + (autoPlay ? " autoplay " : " ") + position;
    }
}
