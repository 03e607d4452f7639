package de.cyreno.android.common.ui

import android.app.Activity
import de.cyreno.android.common.app.SimpleALC
import kotlinx.coroutines.Job
import java.util.WeakHashMap

/**
 * A coroutine job per activity, cancelled when the activity is destroyed.
 */
object ActivityJob : SimpleALC() {
    private val jobs = WeakHashMap<Activity, Job>()

    @JvmStatic
    @Synchronized
    fun of(activity: Activity): Job = jobs.getOrPut(activity) { Job() }

    @Synchronized
    override fun onActivityDestroyed(activity: Activity) {
        jobs.remove(activity)?.cancel()
    }
}
