/*
 * Builds TrackingEvent values in two ways. One takes a string resource as the name, with optional
 * params, where null becomes an empty map. The other takes a plain name, with params computed by a
 * lambda at call time.
 */
package de.tv.android.tracking

import android.content.Context
import androidx.annotation.StringRes

/** A tracking event: its name and its parameters. */
data class TrackingEvent(val name: String, val params: Map<String, String> = emptyMap())

fun event(context: Context, @StringRes name: Int, params: Map<String, String>?): TrackingEvent =
    TrackingEvent(context.getString(name), params ?: emptyMap())

fun Context.event(@StringRes name: Int): TrackingEvent = event(this, name, null)

fun event(name: String, params: () -> Map<String, String>): TrackingEvent = TrackingEvent(name, params())
