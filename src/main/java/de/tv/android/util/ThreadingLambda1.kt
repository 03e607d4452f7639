/*
 * When run with classId 0, calls target as a no-argument function; other ids leave it untouched.
 */
package de.tv.android.util

import kotlin.jvm.functions.Function0

/* synthetic class */ class ThreadingLambda1(private val classId: Int, private val target: Any?) : Runnable {

    override fun run() {
        when (classId) {
            0 -> (target as Function0<Unit>).invoke()
        }
    }
}
