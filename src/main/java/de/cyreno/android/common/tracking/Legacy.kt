package de.cyreno.android.common.tracking

import android.content.Context
import de.cyreno.android.common.tracking.events.ActionEvent
import de.tv.android.tracking.TrackingEvent
import de.tv.android.tracking.getTracking
import de.tv.module_locator.getModules

/**
 * Sends an action event as a tracking event: the first item of its array is the name, the second
 * and third, where present, the action and the label.
 */
fun sendEvent(context: Context, event: ActionEvent) {
    val items = context.resources.getStringArray(event.event)
    val params = LinkedHashMap(event.params)
    items.getOrNull(1)?.let { params["action"] = it }
    items.getOrNull(2)?.let { params["label"] = it }
    getTracking(getModules(context)).sendEvent(TrackingEvent(items[0], params))
}
