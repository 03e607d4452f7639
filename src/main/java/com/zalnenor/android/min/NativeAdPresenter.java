/*
 * Drives a native ad's player, volume, viewability tracking and on-screen controls from a bit mask
 * of commands. handleFlags checks each bit in a fixed order, so a later bit can undo an earlier
 * one within one call. Loading replaces the viewability tracker, records PLAYING in the shared
 * stateHolder and wires the player's loader, debouncer and success, failure and completion
 * handlers before starting the load. The display bit builds a DisplayConfiguration from the tag
 * config, picking locale-specific texts through localeKey with fallbacks to defaults, and sets or
 * clears the More button's click handler.
 */
package com.zalnenor.android.min;

import android.os.Handler;
import android.os.Looper;

import com.zalnenor.proto.Models;
import com.zalnenor.proto.Models.AdType;
import com.zalnenor.proto.Models.PrimaryClickAction;
import com.zalnenor.proto.Tags;

import java.util.Locale;
import java.util.Map;

public class NativeAdPresenter {
    /**
     * Replaced on each load; the previous tracker is disposed first so only the latest one reports
     * viewability.
     */
    public ViewabilityTracker viewabilityTracker;
    public final Supplier2<String> placementIdSupplier;
    public final VolumeController volumeController;
    public final ObservableState<AdState> stateHolder;
    public final ObservableState progressState;
    public final Supplier2<AdRequest> nativeTagSupplier;
    public final Callback<BaseTrackingEvent> adSink;
    public final Supplier2<BaseAdView> placementSupplier;
    /**
     * Built from placementSupplier and handed to every new ViewabilityTracker.
     */
    public final AdViewSupplier adSupplierAdapter;
    public final PlayerController playerController;
    public final Mapper<Tags.GetNativeTagResponse, UrlBuilder> responseMapper;
    /**
     * Copied onto the player controller on load and included in every ViewableEvent.
     */
    public final String sessionToken;

    public NativeAdPresenter(Supplier2 placementIdSupplier, ObservableState stateHolder, VolumeController volumeController,
            ObservableState progressState, Supplier2 nativeTagSupplier, Callback adSink,
            Supplier2 placementSupplier, PlayerController playerController, Mapper responseMapper,
            String sessionToken) {
        this.placementIdSupplier = placementIdSupplier;
        this.volumeController = volumeController;
        this.stateHolder = stateHolder;
        this.progressState = progressState;
        this.nativeTagSupplier = nativeTagSupplier;
        this.adSink = adSink;
        this.placementSupplier = placementSupplier;
        this.adSupplierAdapter = new AdViewSupplier(placementSupplier);
        this.playerController = playerController;
        this.responseMapper = responseMapper;
        this.sessionToken = sessionToken;
    }

    // True when every bit of flag is set in flags.
    public static boolean hasFlag(int flags, int flag) {
        // Example: hasFlag(24, 16) is true since 24 & 16 is 16, while hasFlag(24, 17) is false; a
        // flag of 0 always matches.
        return (flags & flag) == flag;
    }

    public void release() {
        this.playerController.release(true);
    }

    /**
     * Bit values: 8 audible, 4 mute, 2 pause, 1 resume, 16 load, 32 setPlaying(false), 64 waiting
     * state, 128 restart the viewability snapshot, 256 configure the display, 512 release, 1024
     * setPlaying(true).
     */
    public final void handleFlags(int flags) {
        boolean audible = hasFlag(flags, 8);
        VolumeController volumeController = this.volumeController;
        if (audible) {
            volumeController.set(VolumeController.VolumeState.AUDIBLE);
        }
        // Mute is applied after audible, so flags 12 (8 | 4) leave the ad muted.
        if (hasFlag(flags, 4)) {
            volumeController.set(VolumeController.VolumeState.MUTED);
        }
        boolean pause = hasFlag(flags, 2);
        PlayerController playerController = this.playerController;
        if (pause) {
            playerController.pause();
        }
        // Resume runs after pause, so flags 3 (2 | 1) ends with the player resumed.
        if (hasFlag(flags, 1)) {
            playerController.resume();
        }
        boolean load = hasFlag(flags, 16);
        ObservableState<AdState> stateHolder = this.stateHolder;
        Supplier2<AdRequest> nativeTagSupplier = this.nativeTagSupplier;
        if (load) {
            AdRequest nativeTag = (AdRequest) nativeTagSupplier.get();
            // Without a request from the supplier the whole load step is skipped and nothing is
            // reported.
            if (nativeTag != null) {
                volumeController.setAdRequest(nativeTag);
                // The new PLAYING state keeps the previous viewability, or false when no state
                // exists yet.
                AdState state = stateHolder.getCurrent();
                boolean isReadyState;
                if (state != null) {
                    state.playbackState();
                    isReadyState = state.isViewable();
                } else {
                    isReadyState = false;
                }
                stateHolder.set(new AdState(AdPlaybackState.PLAYING, isReadyState));
                Models.TagConfig config = nativeTag.getResponse().getTag().getConfig();
                ViewabilityTracker viewabilityTracker = this.viewabilityTracker;
                if (viewabilityTracker != null) {
                    // Disposed before replacement so the old tracker stops reporting for the
                    // earlier ad.
                    viewabilityTracker.dispose();
                }
                float areaPercentage = config.getViewabilityTrackingAreaPercentage();
                int viewabilityDuration = config.getViewabilityDuration();
                boolean viewabilityTrackingCumulative = config.getViewabilityTrackingCumulative();
                // Kind 0 writes viewability changes back into stateHolder and sends a
                // ViewableEvent to adSink.
                NativeAdPresenterCallback viewableCallback = new NativeAdPresenterCallback(0, this);
                this.viewabilityTracker = new ViewabilityTracker(areaPercentage, viewabilityDuration,
                        viewabilityTrackingCumulative, this.adSupplierAdapter, viewableCallback, this.progressState);
                // NativeAdPresenterRunnable's branch 0
                Runnable nativeAdPresenterRunnable = () -> onAdLoaded(placementIdSupplier.get(), nativeTag.media, nativeTag.getResponse());
                // Placement id supplier and session token are stored on the player before the request is
                // created, and the local copies are handed to the failure handler below.
                Supplier2<String> placementIdSupplier = playerController.placementIdSupplier = this.placementIdSupplier;
                String sessionCode = playerController.sessionCode = this.sessionToken;
                PlaybackGuard.Guarded request = playerController.requestFactory.get();
                playerController.loadingConsumer.accept(Boolean.TRUE);
                playerController.setState(PlayerState.LOADING);
                // Any loader left from an earlier request is cancelled and cleared so only the new
                // load remains tracked.
                Loader currentLoader = playerController.currentLoader;
                if (currentLoader != null) {
                    currentLoader.cancel();
                }
                playerController.currentLoader = null;
                // The same completion handler goes to the success handler and to load, and the
                // debouncer receives a Handler on the main looper.
                PlayerCompletion playerCompletion = new PlayerCompletion(0, playerController);
                PlayerSuccess playerSuccess = new PlayerSuccess(playerController, nativeTag, playerCompletion,
                        nativeAdPresenterRunnable);
                PlayerFailure playerFailure = new PlayerFailure(playerController, placementIdSupplier, sessionCode, nativeTag);
                playerController.debouncer = new DebouncedRunner(playerSuccess, playerFailure,
                        new Handler(Looper.getMainLooper()));
                // load is called only after the debouncer and all handlers are in place.
                playerController.load(nativeTag, request, playerCompletion, nativeAdPresenterRunnable);
            }
        }
        if (hasFlag(flags, 32)) {
            playerController.setPlaying(false);
        }
        if (hasFlag(flags, 64)) {
            // Switches to WAITING while keeping the viewability flag, false when no state exists.
            AdState state = stateHolder.getCurrent();
            boolean isReadyState;
            if (state != null) {
                state.playbackState();
                isReadyState = state.isViewable();
            } else {
                isReadyState = false;
            }
            stateHolder.set(new AdState(AdPlaybackState.WAITING, isReadyState));
        }
        if (hasFlag(flags, 128)) {
            ViewabilityTracker viewabilityTracker = this.viewabilityTracker;
            if (viewabilityTracker != null) {
                // Only an existing snapshot is reset, keeping its last position; without a tracker
                // or snapshot this bit does nothing.
                ViewabilityTracker.Snapshot measurement = viewabilityTracker.snapshot;
                if (measurement != null) {
                    // Visible time is only kept when tracking is cumulative.
                    int visibleDuration = viewabilityTracker.retainOnPause ? measurement.viewedTime : 0;
                    viewabilityTracker.snapshot = new ViewabilityTracker.Snapshot(measurement.lastPosition,
                            visibleDuration, false);
                }
            }
        }
        if (hasFlag(flags, 256)) {
            BaseAdView baseAdView = this.placementSupplier.get();
            AdRequest nativeTag = (AdRequest) nativeTagSupplier.get();
            // Both the ad view and the request must be present, otherwise the controls are left as
            // they were.
            if (baseAdView != null && nativeTag != null) {
                String placementId = baseAdView.getPlacementId();
                UrlSource adUrlSource = nativeTag.media;
                Tags.GetNativeTagResponse response = nativeTag.getResponse();
                UrlBuilder nativeAd = this.responseMapper.apply(response);
                Models.TagConfig config = nativeTag.getResponse().getTag().getConfig();
                Locale clickoutLocale = Locale.getDefault();
                Map<String, String> clickoutFormatsMap = config.getClickoutFormatsMap();
                // Lookup tries the full key, then the language part: for Locale fr_CA it tries
                // "fr_CA", then "fr"; if both miss, the default text is chosen further down.
                String clickoutKey = localeKey(clickoutLocale);
                String clickoutFormat = clickoutFormatsMap.get(clickoutKey);
                if (clickoutFormat == null) {
                    clickoutFormat = clickoutFormatsMap.get(clickoutKey.split("_")[0]);
                }
                Locale countdownLocale = Locale.getDefault();
                Map<String, String> countdownFormatsMap = config.getCountdownFormatsMap();
                String countdownKey = localeKey(countdownLocale);
                String countdownFormat = countdownFormatsMap.get(countdownKey);
                if (countdownFormat == null) {
                    countdownFormat = countdownFormatsMap.get(countdownKey.split("_")[0]);
                }
                boolean skippable;
                // Skippable needs a known duration (not -1) and an interstitial or standalone ad
                // type.
                if (adUrlSource.getDuration() != -1L
                        && ArrayUtils.contains(nativeTag.getResponse().getTag().getAdType(),
                                new AdType[]{AdType.AdTypeInterstitial, AdType.AdTypeStandalone})) {
                    skippable = true;
                } else {
                    skippable = false;
                }
                String skippableCountdownFormat;
                if (skippable) {
                    Locale skippableLocale = Locale.getDefault();
                    Map<String, String> skippableCountdownFormatsMap = config.getSkippableCountdownFormatsMap();
                    String skippableKey = localeKey(skippableLocale);
                    skippableCountdownFormat = skippableCountdownFormatsMap.get(skippableKey);
                    if (skippableCountdownFormat == null) {
                        skippableCountdownFormat = skippableCountdownFormatsMap.get(skippableKey.split("_")[0]);
                    }
                } else {
                    // Non-skippable ads get an empty string, not null, so the default skip format
                    // is used only for skippable ads whose locale has no entry.
                    skippableCountdownFormat = "";
                }
                boolean clickoutVisible = config.getClickoutVisible();
                boolean countdown = config.getCountdown();
                // Click-out needs both the config switch and a click URL.
                boolean clickoutEnabled = config.getClickout() && adUrlSource.getClickUrl() != null;
                PrimaryClickAction primaryClickAction = config.getPrimaryClickAction();
                boolean muteable = config.getMuteable();
                // Each text falls back to DisplayConfiguration.defaults() only when neither locale
                // key had an entry.
                String countdownText = countdownFormat != null ? countdownFormat
                        : DisplayConfiguration.defaults().countdownFormat;
                String clickoutText = clickoutFormat == null ? DisplayConfiguration.defaults().moreButtonText
                        : clickoutFormat;
                long duration = adUrlSource.getDuration();
                String skippableCountdownText = skippableCountdownFormat != null ? skippableCountdownFormat
                        : DisplayConfiguration.defaults().skipFormat;
                baseAdView.setDisplayConfiguration(new DisplayConfiguration(countdown, clickoutVisible, muteable,
                        skippable, clickoutText, countdownText, skippableCountdownText, duration, clickoutEnabled,
                        primaryClickAction));
                // The More button gets a listener only when click-out is enabled and it is either
                // the primary click action or the button is visible; otherwise any earlier
                // listener is cleared.
                if (clickoutEnabled
                        && (primaryClickAction == PrimaryClickAction.PrimaryClickActionClickThrough || clickoutVisible)) {
                    baseAdView.getBtnMore().setOnClickListener(
                            new NativeAdClickListener(this, placementId, adUrlSource, response, nativeAd));
                } else {
                    baseAdView.getBtnMore().setOnClickListener(null);
                }
            }
        }
        if (hasFlag(flags, 512)) {
            release();
        }
        if (hasFlag(flags, 1024)) {
            // Start playing is checked last, so flags with both 32 and 1024 end with playback on.
            playerController.setPlaying(true);
        }
    }

    public void onAdLoaded(String url, UrlSource urlSource, Tags.GetNativeTagResponse response) {
        throw null;
    }

    /** ServiceAdapter's locale key: "language_country", "de" without a country, "en" without a language. */
    static String localeKey(Locale locale) {
        String country = locale.getCountry();
        String language = locale.getLanguage();
        StringBuilder sb = new StringBuilder();
        // An empty language yields "en" whatever the country; language "de" with country "AT"
        // yields "de_AT", and "de" without a country yields "de".
        if (language == null || language.length() <= 0) {
            sb.append("en");
        } else {
            sb.append(language);
            if (country != null && country.length() > 0) {
                sb.append("_");
                sb.append(country);
            }
        }
        return sb.toString();
    }
}
