package de.cyreno.android.common.helper

import android.os.SystemClock
import android.util.Log

/** Measures one step from its start until [complete]. */
class ExecutionTimeTracker(val name: String) {
    val start = SystemClock.elapsedRealtime()

    /** Logs and returns the ms since the start. */
    fun complete(): Long = (SystemClock.elapsedRealtime() - start).also { Log.d("ExecutionTime", "$name took $it ms") }
}

fun logExecutionTime(name: String): ExecutionTimeTracker = ExecutionTimeTracker(name)
