package de.tv.android.util

import androidx.room.QueryInterceptorStatement
import com.appsflyer.internal.AFc1wSDK
import kotlin.jvm.functions.Function0

/* synthetic class */ class ThreadingLambda0(private val classId: Int, private val target: Any?) : Runnable {

    override fun run() {
        // classId selects the call. Any id other than 0 or 1 takes the last branch, so target must
        // match that branch's cast.
        when(classId) {
            0 -> (target as Function0<Unit>).invoke()
            1 -> {
                // A target of another type fails here with ClassCastException first.
                target as QueryInterceptorStatement
                // this path always throws
                throw NullPointerException()
            }
            else -> AFc1wSDK.`$r8$lambda$hr4d30NiCJo7PVC7LLZhIv7Qdyw`(target as AFc1wSDK)
        }
    }
}
