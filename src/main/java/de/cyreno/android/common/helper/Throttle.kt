package de.cyreno.android.common.helper

import java.util.concurrent.TimeUnit
import java8.util.function.Consumer

/**
 * Holds a callback with the time of its last call and the least time, in ms, between two calls.
 */
class Throttle<T>(unit: TimeUnit, interval: Long = 500L, @JvmField val callback: Consumer<T>) {
    @JvmField
    val timeout: Long = unit.toMillis(interval)

    @JvmField
    var lastCall: Long = 0L
}
