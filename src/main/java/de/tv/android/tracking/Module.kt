package de.tv.android.tracking

import androidx.preference.PreferenceManager
import de.cyreno.android.common.api.connector.CFApi
import de.cyreno.android.tracking.TrackingManager
import de.cyreno.em2016.R
import de.tv.module_locator.Modules

/**
 * Stores each event sent while tracking is enabled and has the stored events posted to the backend.
 */
class Tracking(@JvmField val manager: TrackingManager) {
    @Volatile
    var enableTracking = true

    fun sendEvent(event: TrackingEvent) {
        if (!enableTracking) return
        val receiver = manager.receiver
        val eventId = receiver.eventId.get()
        receiver.store.put(eventId, receiver.converter.convert(event, receiver.sessionId.get(), eventId))
        manager.sender.checkSendEvents()
    }
}

fun getTracking(modules: Modules): Tracking = modules.get(Tracking::class.java) { context ->
    Tracking(TrackingManager(context, CFApi.getInstance(context).api.service, DEVICE_TYPE)).apply {
        // the debug screen's switch, as it was left
        enableTracking = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.prefTrackingOverride), true)
    }
}

@JvmName("tracking")
fun Modules.getTracking(): Tracking = getTracking(this)

const val DEVICE_TYPE = "android"
