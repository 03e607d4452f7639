/*
 * Derives integer bit flags for an ad from its AdState, the tag config of its AdRequest, the
 * volume state and how much of the view is visible. getBehaviourFlags covers a view that has just
 * appeared, getBackgroundFlags covers the app going to the background, and getPlaybackFlags covers
 * a playing ad, delegating to getPausedFlags. getBehaviourFlags and getPausedFlags share one rule:
 * a lastBackground timestamp other than -1 plus the tag's resume timeout, once it lies before the
 * current time, yields 1024. A null request makes each method fall back to fixed defaults without
 * reading any config.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Models;
import com.zalnenor.proto.Models.AudioMode;
import com.zalnenor.proto.Models.AudioResetMode;
import com.zalnenor.proto.Models.BackgroundMode;


/**
 * The rules which generate a set of behaviour flags for a given {@link AdState} and parameters
 */
public final class AdStateRules {
    
    /**
     * With no request the threshold is 100, so only a fully visible view counts; otherwise the tag
     * config's percentage is used, e.g. 60.0 visible against a threshold of 50 gives true.
     */
    public static boolean isViewableArea(AdRequest request, BaseAdView view) {
        return view.getVisibleAreaPercentage() >= (request == null ? 100.0F : request.getResponse().getTag().getConfig().getViewabilityAreaPercentage());
    }
    
    // flags for a view which appeared in the given state
    public static int getBehaviourFlags(AdState state, AdRequest request, long lastBackground) {
        // 256 is the base result, returned unchanged for a null state and for playback ordinals
        // not listed in the switch.
        int flags = 256;
        
        if (state == null)
            return flags;
        
        // Branches on the enum ordinal, so reordering AdPlaybackState changes which branch runs.
        switch (state.playbackState().ordinal()) {
            case 1:
                Logger.i("AdBehaviour", "view appeared in state 2");
                break;

            case 2:
                if (request != null) {
                    Logger.i("AdBehaviour", "view appeared in state 3");
                    // 272 is 256|16, set only when a request exists; without one the result stays
                    // 256.
                    flags = 272;
                }
                break;

            case 3:
                Logger.i("AdBehaviour", "view appeared in state 1");
                if (request != null) {
                    boolean isPausedByUser;
                    // ContinueFlush returns 32 on its own, dropping the 256 base and skipping the
                    // audio reset flags.
                    if (request.getResponse().getTag().getConfig().getBackgroundMode() == BackgroundMode.BackgroundModeContinueFlush) {
                        return 32;
                    }
                    else {
                        var resumeBackInMS = request.getResponse().getTag().getResumeTimeout();
                        long then = lastBackground;
                        // Example: lastBackground 10000, timeout 5000 and current time 16000 give
                        // 15000 < 16000, so 1024 is returned. A -1 timestamp or a timeout of 0
                        // disables the check.
                        if (then != -1 && resumeBackInMS > 0 && then + resumeBackInMS < System.currentTimeMillis()) {
                            isPausedByUser = true;
                        }
                        else {
                            isPausedByUser = false;
                        }
                    }
                    
                    if (isPausedByUser)
                        return 1024;
                    else {
                        // Audio reset ordinal 1 adds 8 and ordinal 2 adds 4; other ordinals add
                        // nothing.
                        switch (request.getResponse().getTag().getConfig().getAudioResetMode().ordinal()) {
                            case 1: {
                                flags |= 8;
                                break;
                            }
                            
                            case 2: {
                                flags |= 4;
                                break;
                            }
                        }
                    }
                }
                // Reached in ordinal 3 with or without a request, e.g. no request gives 258, and a
                // request with audio reset ordinal 1 gives 256|8|2 = 266.
                flags |= 2;
                break;
        }
        
        return flags;
    }
    
    /**
     * Behavior flags with what should happen when being in background
     *
     * @return flags to set
     */
    public static int getBackgroundFlags(AdState state, VolumeController volumeController,
                                  AdRequest request)
    {
        // Any state other than PLAYING, including null, gets plain 128.
        if (state == null || state.playbackState() != AdPlaybackState.PLAYING)
            return 128;
        if (request != null) {
            final BackgroundMode backgroundMode = request.getResponse().getTag().getConfig().getBackgroundMode();
            final VolumeController.VolumeState currAudVol = volumeController.getCurrent();
            
            // 160 is 128|32.
            if (backgroundMode == BackgroundMode.BackgroundModeFlush)
                return 160;
            if (backgroundMode == BackgroundMode.BackgroundModePause ||
                    (backgroundMode == BackgroundMode.BackgroundModeContinueIfAudible && currAudVol == VolumeController.VolumeState.MUTED) ||
                    (backgroundMode == BackgroundMode.BackgroundModeContinueIfViewable && !state.isViewable())) {
                // 129 is 128|1, shared by plain pause, audible-only mode while muted, and
                // viewable-only mode while the state is not viewable.
                return 129;
            }
            
            // in all these cases, if the audio reset mode is "muted", we have to reset manually to be muted ...
            else if (backgroundMode == BackgroundMode.BackgroundModeContinue || backgroundMode == BackgroundMode.BackgroundModeContinueFlush
                     || (backgroundMode == BackgroundMode.BackgroundModeContinueIfAudible && currAudVol == VolumeController.VolumeState.AUDIBLE)) {
                // 132 is 128|4, added only when the config asks for a muted audio reset.
                if (request.getResponse().getTag().getConfig().getAudioResetMode() == AudioResetMode.AudioResetModeMuted)
                    return 132;
                return 128;
            }
        }
        // Also reached for a null request and for any mode and volume combination not matched
        // above.
        return 128;
    }
    
    /**
     * Flags for a playing ad, based on the given behaviour flags.
     *
     * @param behaviorFlags the behaviour flags
     * @param state         the current state
     * @param volumeController for getting current audio volume state
     * @return the flags, 0 when not playing
     */
    public static int getPlaybackFlags(int behaviorFlags, AdState state, VolumeController volumeController, BaseAdView view, AdRequest request, long lastBackground) {
        int flags = 0;
        if (state == null || state.playbackState() != AdPlaybackState.PLAYING) {
            return flags;
        }
        
        Models.TagConfig tagConfig = request == null ? null : request.getResponse().getTag().getConfig();

        // Compares behaviorFlags to exactly 1 rather than testing a bit, so 4 is set only for that
        // value when the tag's audio mode is neither audible nor retain-audible.
        if (behaviorFlags == 1 && tagConfig != null && !ArrayUtils.contains(tagConfig.getAudioMode(), new AudioMode[]{AudioMode.AudioModeAudible, AudioMode.AudioModeRetainAudible}) )
            flags = 4;

        flags |= getPausedFlags(volumeController, view, request, lastBackground);
        return flags;
    }

    public static int getPausedFlags(VolumeController volumeController, BaseAdView view, AdRequest request, long lastBackground) {
        VolumeController.VolumeState volState;
        boolean continueIfAudible = false;
        // Visibility is checked first; only when the view is missing or not visible enough, and a
        // request exists, does the background mode decide.
        boolean continueIfViewable = view != null && isViewableArea(request, view);
        BackgroundMode backgroundMode;
        
        if (!continueIfViewable && request != null) {
            backgroundMode = request.getResponse().getTag().getConfig().getBackgroundMode();
            volState = volumeController.getCurrent();
            
            // Continue mode is treated the same as being visible by reusing continueIfViewable.
            continueIfViewable = backgroundMode == BackgroundMode.BackgroundModeContinue;
            continueIfAudible = backgroundMode == BackgroundMode.BackgroundModeContinueIfAudible && volState == VolumeController.VolumeState.AUDIBLE;
        }
    
        if (!continueIfViewable && !continueIfAudible)
            return 0;
        
        // Only reachable when the view met the 100% threshold that applies without a request.
        if (request == null)
            return 32;

        var resumeBackInMS = request.getResponse().getTag().getResumeTimeout();

        long then = lastBackground;
        // Same resume-timeout rule as getBehaviourFlags: an expired timeout gives 1024, otherwise
        // 2.
        if ((then != -1 && resumeBackInMS > 0 && then + resumeBackInMS < System.currentTimeMillis())) {
            return 1024;
        }

        return 2;
    }
}
