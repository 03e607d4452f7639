package com.zalnenor.android.min;

import com.zalnenor.proto.Models.PrimaryClickAction;

/**
 * Which controls the overlay of a playing ad shows, and their texts.
 */
public final class DisplayConfiguration {

    public boolean showCountdown;
    public String countdownFormat;
    public boolean showMoreButton;
    public boolean moreButtonAllowed;
    public String moreButtonText;
    public boolean showMuteButton;
    public boolean showSkipButton;
    public long skipOffsetMillis;
    public String skipFormat;
    public PrimaryClickAction primaryClickAction;

    public DisplayConfiguration() {
    }

    /** A placement ad's controls as its tag config sets them (NativeAdPresenter). */
    public DisplayConfiguration(final boolean showCountdown, final boolean showMoreButton, final boolean showMuteButton,
                                final boolean showSkipButton, final String moreButtonText, final String countdownFormat,
                                final String skipFormat, final long skipOffsetMillis, final boolean moreButtonAllowed,
                                final PrimaryClickAction primaryClickAction) {
        this.showCountdown = showCountdown;
        this.showMoreButton = showMoreButton;
        this.showMuteButton = showMuteButton;
        this.showSkipButton = showSkipButton;
        this.moreButtonText = moreButtonText;
        this.countdownFormat = countdownFormat;
        this.skipFormat = skipFormat;
        this.skipOffsetMillis = skipOffsetMillis;
        this.moreButtonAllowed = moreButtonAllowed;
        this.primaryClickAction = primaryClickAction;
    }

    /**
     * Before an ad says otherwise: a countdown and the mute button, no more or skip button, and a
     * tap toggles the sound.
     */
    public static DisplayConfiguration defaults() {
        final DisplayConfiguration config = new DisplayConfiguration();
        config.showCountdown = true;
        config.countdownFormat = "%d";
        config.showMoreButton = false;
        config.moreButtonAllowed = false;
        config.moreButtonText = "";
        config.showMuteButton = true;
        config.showSkipButton = false;
        config.skipOffsetMillis = 0L;
        config.skipFormat = "%d";
        config.primaryClickAction = PrimaryClickAction.PrimaryClickActionToggleAudibility;
        return config;
    }
}
