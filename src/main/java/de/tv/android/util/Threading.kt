package de.tv.android.util

import android.os.Handler
import android.os.Looper

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/**
 * Runs [block] on the main thread: at once when called there and [immediate] is set, else posted.
 */
fun runOnMainThread(immediate: Boolean, block: () -> Unit) {
    if (immediate && Looper.myLooper() == Looper.getMainLooper()) {
        block()
    } else {
        mainHandler.post(ThreadingLambda0(0, block))
    }
}

/**
 * Posts [block] to the main thread after [delayMillis]; the returned function cancels it.
 */
fun runOnMainThread(delayMillis: Long, block: () -> Unit): () -> Unit {
    val runnable = ThreadingLambda1(0, block)
    mainHandler.postDelayed(runnable, delayMillis)
    return { mainHandler.removeCallbacks(runnable) }
}
