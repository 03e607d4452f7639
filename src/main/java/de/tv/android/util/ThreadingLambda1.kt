package de.tv.android.util

import androidx.room.QueryInterceptorStatement
import com.appsflyer.internal.AFc1wSDK
import com.google.android.exoplayer2.source.hls.HlsSampleStreamWrapper
import kotlin.jvm.functions.Function0

/* synthetic class */ class ThreadingLambda1(private val classId: Int, private val target: Any?) : Runnable {

    override fun run() {
        // classId selects the call, and target must be of the type cast in that branch. Every id
        // above 2 runs maybeFinishPrepare.
        when (classId) {
            0 -> (target as Function0<Unit>).invoke()
            1 -> {
                // A target of another type fails here with ClassCastException first.
                target as QueryInterceptorStatement
                // this path always throws
                throw NullPointerException()
            }
            2 -> AFc1wSDK.`$r8$lambda$_9JV_B0aQjPU_vrzt4oVCXKEclY`(target as AFc1wSDK)
            else -> (target as HlsSampleStreamWrapper).maybeFinishPrepare()
        }
    }
}
