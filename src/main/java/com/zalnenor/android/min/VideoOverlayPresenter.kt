/*
 * Drives the ad video overlay's shutter, spinner, countdown, more, mute and skip controls and a
 * primary click surface from observable state exposed by the view. Listeners registered in bind
 * copy each new value into fields and most then call refreshUi. refreshUi re-posts itself to the
 * main looper when called off it, then derives every visibility from the combined fields and
 * config. init and bind both pull current values through syncFromView before refreshing, and
 * unbind removes the listeners and clears pending main-handler posts.
 */
package com.zalnenor.android.min

import android.os.Handler
import android.os.Looper
import android.view.View
import com.zalnenor.proto.Models.PrimaryClickAction
import kotlin.math.min

/**
 * The view must be both a BaseAdView supplying the widgets and an OverlaySource supplying the
 * state observables.
 */
class VideoOverlayPresenter<T>(val view: T) where T : BaseAdView, T : VideoOverlayPresenter.OverlaySource {
    var shutterVisible: Boolean = false
    var controlsHidden: Boolean = false

    val mainHandler = Handler(Looper.getMainLooper())
    lateinit var config: DisplayConfiguration
    lateinit var playerState: PlayerState
    lateinit var progress: PlaybackProgress
    lateinit var adState: AdState

    /**
     * Records which action the click surface listener was last set for, so refreshUi reassigns the
     * listener only when config.primaryClickAction changes; starting at UNRECOGNIZED forces the
     * first assignment.
     */
    lateinit var lastClickAction: PrimaryClickAction

    /**
     * Ignores the callback argument and re-reads view.volume, posting the mute button update to
     * the main thread with UNINITIALIZED as the fallback value.
     */
    val volumeListener: Callback<VolumeController.VolumeState> =
        Callback { mainHandler.post { view.btnMute.isChecked = view.volume.valueOrDefault(VolumeController.VolumeState.UNINITIALIZED).isAudible } }

    /**
     * Stores progress without calling refreshUi, so the countdown and skip text only move when
     * another listener or bind triggers a refresh.
     */
    val progressListener: Callback<PlaybackProgress> = Callback {
        progress = it
    }

    val playerStateListener: Callback<PlayerState> = Callback {
        playerState = it
        refreshUi()
    }

    val adStateListener: Callback<AdState> = Callback {
        adState = it
        refreshUi()
    }

    val shutterListener: Callback<Boolean> = Callback {
        shutterVisible = it
        refreshUi()
    }

    val adHasOwnUiListener: Callback<Boolean> = Callback {
        controlsHidden = it
        refreshUi()
    }

    init {
        view.btnMute.setOnCheckedChangeListener { _, checked ->
            view.volume.set(if (checked) VolumeController.VolumeState.AUDIBLE else VolumeController.VolumeState.MUTED)
        }

        lastClickAction = PrimaryClickAction.UNRECOGNIZED

        // syncFromView must run before refreshUi because refreshUi reads the lateinit progress,
        // playerState and adState fields.
        syncFromView()

        config = DisplayConfiguration.defaults()

        // controlsHidden stays false here until bind reads adHasOwnUI.
        refreshUi()
    }

    fun syncFromView() {
        view.btnMute.isChecked = view.volume.valueOrDefault(VolumeController.VolumeState.UNINITIALIZED).isAudible
        progress = view.progress.current
        playerState = view.playerState.current
        adState = view.adState.current
        shutterVisible = view.shutterState.valueOrDefault(false)
    }

    /**
     * Listeners are added before syncing so that a change arriving after the read still reaches a
     * listener; controlsHidden is read here because syncFromView leaves adHasOwnUI out.
     */
    fun bind() {
        view.volume.addListener(volumeListener)
        view.progress.addListener(progressListener)
        view.playerState.addListener(playerStateListener)
        view.adState.addListener(adStateListener)
        view.shutterState.addListener(shutterListener)
        view.adHasOwnUI.addListener(adHasOwnUiListener)

        syncFromView()
        controlsHidden = view.adHasOwnUI.valueOrDefault(false)

        refreshUi()
    }

    fun unbind() {
        view.volume.removeListener(volumeListener)
        view.progress.removeListener(progressListener)
        view.playerState.removeListener(playerStateListener)
        view.adState.removeListener(adStateListener)
        view.shutterState.removeListener(shutterListener)
        view.adHasOwnUI.removeListener(adHasOwnUiListener)

        // Passing null removes every pending callback and message on this handler, including
        // queued volume updates and re-posted refreshUi calls.
        mainHandler.removeCallbacksAndMessages(null)
    }

    fun refreshUi() {
        // Views are touched only on the main thread; a call from any other looper or thread is
        // re-posted and returns at once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(this::refreshUi)
            return
        }

        // show controls only while the ad is playing and the player is playing or paused
        val showControls = adState.playbackState() == AdPlaybackState.PLAYING &&
                ArrayUtils.contains(playerState, arrayOf(PlayerState.PLAYING, PlayerState.PAUSED))

        // show shutter while it is requested, the ad is not playing or the player is loading
        val showShutter =
            shutterVisible || adState.playbackState() != AdPlaybackState.PLAYING || playerState == PlayerState.LOADING

        // The loading spinner follows the shutter, but only when the view sets
        // showLoadingIndicator.
        view.progressBar.visibility = if (showShutter && view.showLoadingIndicator) View.VISIBLE else View.GONE
        if (showShutter) {
            view.shutter.setImageDrawable(view.shutterDrawable)
            view.shutter.visibility = View.VISIBLE
        } else {
            view.shutter.visibility = View.GONE
        }

        if (controlsHidden) {
            // the ad brings its own UI, so hide all controls
            view.countdown.visibility = View.GONE
            view.btnMore.visibility = View.GONE
            view.btnMute.visibility = View.GONE
            view.skipContainer.visibility = View.GONE
            view.primaryClickSurface.visibility = View.GONE

            // Returning here skips the countdown, more, mute, skip and click-surface logic; the
            // shutter and spinner above are still applied.
            return
        }

        // Countdown
        if (config.showCountdown && showControls) {
            // For duration 30000 and position 12000, 18000 ms is formatted with countdownFormat.
            val timeLeftMillis = progress.duration - progress.position
            val countdownText = TimeFormatter.format(config.countdownFormat, timeLeftMillis)
            view.countdown.text = countdownText
            view.countdown.visibility = View.VISIBLE
        } else {
            view.countdown.visibility = View.GONE
        }

        // More button
        if (config.showMoreButton && config.moreButtonAllowed && showControls) {
            view.btnMoreText.text = config.moreButtonText
            view.btnMoreText.isClickable = false
            view.btnMore.visibility = View.VISIBLE
        } else {
            view.btnMore.visibility = View.GONE
        }

        // Mute button
        if (config.showMuteButton && showControls && !view.forceHideVolumeControl) {
            view.btnMute.visibility = View.VISIBLE
        } else {
            view.btnMute.visibility = View.GONE
        }

        // Skip button
        if (config.showSkipButton && showControls) {
            // The skip container stays visible in both cases; only which child shows changes.
            val canSkip = progress.position >= config.skipOffsetMillis
            view.skipContainer.visibility = View.VISIBLE
            if (canSkip) {
                view.btnSkip.visibility = View.VISIBLE
                view.skipText.visibility = View.GONE
            } else {
                view.btnSkip.visibility = View.GONE
                view.skipText.visibility = View.VISIBLE
                // With skipOffsetMillis 5000: at position 1200 this is min(5000, 4800) = 4800; at
                // position 0 it is min(5000, 6000) = 5000, capped at the offset; max keeps it from
                // going negative.
                val skipTimeMillis = Math.max(
                    0L,
                    min(config.skipOffsetMillis, config.skipOffsetMillis - progress.position + 1000L)
                )
                val skipTimeText = TimeFormatter.format(config.skipFormat, skipTimeMillis)
                view.skipText.text = skipTimeText
            }
        } else {
            view.skipContainer.visibility = View.GONE
        }

        // Primary click surface
        view.setOnClickListener { view.btnMore.performClick() }

        // && binds tighter than ||. Click-through needs the more button shown and allowed, and
        // toggle-audibility needs the volume control not force-hidden.
        val usePrimaryClickSurface =
            config.primaryClickAction == PrimaryClickAction.PrimaryClickActionClickThrough && config.showMoreButton &&
                    (config.primaryClickAction != PrimaryClickAction.PrimaryClickActionClickThrough || config.moreButtonAllowed)
                    || config.primaryClickAction == PrimaryClickAction.PrimaryClickActionToggleAudibility && !view.forceHideVolumeControl
        // ClickThrough with showMoreButton true but moreButtonAllowed false fails the first clause
        // and hides the surface; ToggleAudibility shows it whenever forceHideVolumeControl is
        // false.
        if (usePrimaryClickSurface) {
            view.primaryClickSurface.visibility = View.VISIBLE

            if (lastClickAction != config.primaryClickAction) {
                when (config.primaryClickAction) {
                    PrimaryClickAction.PrimaryClickActionClickThrough ->
                        view.primaryClickSurface.setOnClickListener { view.btnMore.performClick() }

                    PrimaryClickAction.PrimaryClickActionToggleAudibility ->
                        view.primaryClickSurface.setOnClickListener { view.btnMute.performClick() }

                    else -> {}
                }

                lastClickAction = config.primaryClickAction
            }
        } else {
            // The hidden surface keeps its last listener and lastClickAction is not reset, so
            // showing it again with the same action reuses that listener.
            view.primaryClickSurface.visibility = View.GONE
        }
    }

    /**
     * Source of UI events for the overlay
     */
    interface OverlaySource {
        /**
         * refreshUi reads progress, playerState and adState only through syncFromView's current
         * values, while shutterState and adHasOwnUI fall back to false when they have no value.
         */
        val progress: Observable2<PlaybackProgress>
        val playerState: Observable2<PlayerState>
        val volume: VolumeController
        val adState: ObservableState<AdState>
        val shutterState: Observable2<Boolean>
        val adHasOwnUI: Observable2<Boolean>
    }
}
