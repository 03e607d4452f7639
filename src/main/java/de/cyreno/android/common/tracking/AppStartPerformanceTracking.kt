package de.cyreno.android.common.tracking

import android.content.Context
import android.os.Process
import android.os.SystemClock
import androidx.annotation.StringRes
import de.tv.android.tracking.TrackingEvent

/** Events of the app start's steps, each with the ms since the process started. */
object AppStartPerformanceTracking {
    @JvmStatic
    fun createEventWithParameters(context: Context, @StringRes name: Int): TrackingEvent =
        TrackingEvent(context.getString(name),
            mapOf("elapsed_ms" to (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime()).toString()))
}
