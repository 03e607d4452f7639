package de.tv.android.crash_reporting

import android.util.Log
import de.tv.module_locator.Modules

/**
 * Crash reporting: no crash reporting service is linked, so messages and exceptions go to the log.
 */
class CrashReporting {
    fun log(message: String) {
        Log.i(TAG, message)
    }

    fun recordException(throwable: Throwable) {
        Log.e(TAG, "recorded exception", throwable)
    }

    companion object {
        const val TAG = "CrashReporting"
    }
}

val Modules.crashReporting: CrashReporting
    get() = get(CrashReporting::class.java) { CrashReporting() }
