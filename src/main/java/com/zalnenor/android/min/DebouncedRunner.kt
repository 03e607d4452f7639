/*
 * Wraps a TimeoutTimer: when it fires, attempts is incremented and giveUpAction is posted once it
 * reaches one; otherwise resetAction is posted and a fresh timer is started; cancel stops the
 * timer and maxes attempts.
 */
package com.zalnenor.android.min

import android.os.Handler

class DebouncedRunner(
    val resetAction: Runnable,
    val giveUpAction: Runnable,
    val handler: Handler
) {

    var attempts = 0
    var timer = TimeoutTimer(timeoutRunnable())

    fun cancel() {
        timer.timer.cancel()
        attempts = Integer.MAX_VALUE
    }

    private fun timeoutRunnable(): Runnable {
        return Runnable {
            if (++attempts >= 1) {
                handler.post(giveUpAction)
            } else {
                handler.post(resetAction)
                timer = TimeoutTimer(timeoutRunnable())
            }
        }
    }
}
