package com.zalnenor.android.min

import com.iab.omid.library.feedad.adsession.AdEvents
import com.iab.omid.library.feedad.adsession.media.InteractionType
import com.iab.omid.library.feedad.adsession.media.MediaEvents
import com.iab.omid.library.feedad.adsession.media.VastProperties
import java.util.concurrent.atomic.AtomicInteger

/**
 * Forwards ad and media events to the OMID session. Lifecycle events go through
 * their own holder; pause, resume, volume and interaction events are sent directly.
 */
open class OmidEventDispatcher(val adEvents: AdEvents?, val mediaEvents: MediaEvents?) {
    /**
     * Each lifecycle event has its own holder, so one event's gating never affects another's; each
     * runs its action once (the run-once branch of R8's ActionHolder, as CountdownGuard).
     */
    val impressionQueue = CountdownGuard(CountdownGuardSupplier(AtomicInteger(1)) as Supplier2<Boolean>)
    val startQueue = CountdownGuard(CountdownGuardSupplier(AtomicInteger(1)) as Supplier2<Boolean>)
    val loadedQueue = CountdownGuard(CountdownGuardSupplier(AtomicInteger(1)) as Supplier2<Boolean>)
    val firstQuartileQueue = CountdownGuard(CountdownGuardSupplier(AtomicInteger(1)) as Supplier2<Boolean>)
    val midpointQueue = CountdownGuard(CountdownGuardSupplier(AtomicInteger(1)) as Supplier2<Boolean>)
    val thirdQuartileQueue = CountdownGuard(CountdownGuardSupplier(AtomicInteger(1)) as Supplier2<Boolean>)
    val completeQueue = CountdownGuard(CountdownGuardSupplier(AtomicInteger(1)) as Supplier2<Boolean>)
    val skippedQueue = CountdownGuard(CountdownGuardSupplier(AtomicInteger(1)) as Supplier2<Boolean>)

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
