/*
 * Fires a callback from RecyclerView scroll events: immediately when the throttle's timeout has
 * passed since its last call, otherwise through a 200 ms debouncer so that a final scroll still
 * triggers. cancel stops the debouncer's pending timer and clears its collected data.
 */
package de.cyreno.android.common.ui.pagination

import androidx.recyclerview.widget.RecyclerView
import de.cyreno.android.common.helper.DeBouncer
import de.cyreno.android.common.helper.Futures
import de.cyreno.android.common.helper.Throttle
import java.util.concurrent.TimeUnit

class OnScrollTrigger(callback: Runnable) : RecyclerView.OnScrollListener(), LoadCheckTrigger {
    private val throttle = Throttle<Void?>(TimeUnit.MILLISECONDS) { callback.run() }
    private val deBouncer = DeBouncer<Void?>(200L, TimeUnit.MILLISECONDS) { callback.run() }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Fire directly when the throttle allows it, otherwise debounce so the last scroll still triggers
        val now = System.currentTimeMillis()
        // Example: with lastCall 1000 and timeout 500, a scroll at 1500 fires and sets lastCall to
        // 1500, while a scroll at 1499 goes to the debouncer.
        val fired = if (throttle.lastCall + throttle.timeout <= now) {
            throttle.callback.accept(null)
            throttle.lastCall = now
            true
        } else {
            false
        }
        if (!fired) {
            deBouncer.trigger(null)
        }
    }

    override fun cancel() {
        Futures.cancel(deBouncer.timerFuture)
        synchronized(deBouncer.collectedData) {
            deBouncer.collectedData.clear()
        }
    }
}
