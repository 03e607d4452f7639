package com.zalnenor.android.min

import com.iab.omid.library.feedad.adsession.AdEvents
import com.iab.omid.library.feedad.adsession.media.InteractionType
import com.iab.omid.library.feedad.adsession.media.MediaEvents
import com.iab.omid.library.feedad.adsession.media.VastProperties

/**
 * Forwards ad and media events to the OMID session. Lifecycle events go through
 * their own holder; pause, resume, volume and interaction events are sent directly.
 */
class OmidEventDispatcher(val adEvents: AdEvents?, val mediaEvents: MediaEvents?) {
    /**
     * Each lifecycle event has its own holder, so one event's gating never affects another's.
     */
    val impressionQueue = ActionHolder()
    val startQueue = ActionHolder()
    val loadedQueue = ActionHolder()
    val firstQuartileQueue = ActionHolder()
    val midpointQueue = ActionHolder()
    val thirdQuartileQueue = ActionHolder()
    val completeQueue = ActionHolder()
    val skippedQueue = ActionHolder()

    fun skipped() {
        // The bound reference evaluates mediaEvents!! right away, so a null mediaEvents throws
        // here even if the holder never runs the action.
        skippedQueue.runIfLastCount(mediaEvents!!::skipped)
    }

    fun scheduleLoaded(properties: VastProperties) {
        // Inside a lambda, adEvents!! is checked only when the holder runs the action, not when it
        // is scheduled.
        loadedQueue.runIfLastCount { adEvents!!.loaded(properties) }
    }

    fun complete() {
        completeQueue.runIfLastCount(mediaEvents!!::complete)
    }

    fun pause() {
        // Pause bypasses any holder, so every call is forwarded, and repeated pauses reach the
        // session each time.
        mediaEvents!!.pause()
    }

    fun start(duration: Float, volume: Float) {
        startQueue.runIfLastCount { mediaEvents!!.start(duration, volume) }
    }

    fun resume() {
        mediaEvents!!.resume()
    }

    fun thirdQuartile() {
        thirdQuartileQueue.runIfLastCount(mediaEvents!!::thirdQuartile)
    }

    fun volumeChange(volume: Float, muted: Boolean) {
        mediaEvents!!.volumeChange(volume)
    }

    fun impressionOccurred() {
        impressionQueue.runIfLastCount(adEvents!!::impressionOccurred)
    }

    fun midpoint() {
        midpointQueue.runIfLastCount(mediaEvents!!::midpoint)
    }

    fun userInteraction(type: InteractionType?) {
        mediaEvents!!.adUserInteraction(type)
    }

    fun firstQuartile() {
        firstQuartileQueue.runIfLastCount(mediaEvents!!::firstQuartile)
    }
}
