package de.tv.android.util

import com.appsflyer.internal.AFc1wSDK
import com.google.android.exoplayer2.source.hls.HlsSampleStreamWrapper
import kotlin.jvm.functions.Function0

/* synthetic class */ class ThreadingLambda2(private val classId: Int, private val target: Any?) : Runnable {

    override fun run() {
        when(classId){
            0 -> (target as Function0<Unit>).invoke()
            1 -> AFc1wSDK.`$r8$lambda$COtShrkzsd1P3s__uXn4sq_BrGY`(target as AFc1wSDK)
            else -> {
                val wrapper = target as HlsSampleStreamWrapper
                // Set before the call so that maybeFinishPrepare sees the queues as built.
                wrapper.sampleQueuesBuilt = true
                wrapper.maybeFinishPrepare()
            }
        }
    }
}
