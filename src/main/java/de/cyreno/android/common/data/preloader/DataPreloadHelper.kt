/*
 * Loads data ahead of time for an activity class and caches it in a static map shared by every
 * instance. The activity's Preloader annotation names the cache key and the loader class.
 * preloadData creates that loader by reflection, stores its result under the key, and relays the
 * outcome through the returned future. In debug builds the call is also timed.
 */
package de.cyreno.android.common.data.preloader

import android.app.Activity
import android.content.Context
import de.cyreno.android.common.helper.DurationDebugger
import de.cyreno.android.common.helper.Futures
import de.cyreno.em2016.R
import java.lang.ref.SoftReference
import java8.util.concurrent.CompletableFuture
import java.util.HashMap

class DataPreloadHelper(private val context: Context) {

    private val debug = context.resources.getBoolean(R.bool.debug)

    init {
        // The map is created by the first instance only, and every later instance writes to the
        // same one.
        if (store == null) {
            store = HashMap()
        }
    }

    fun preloadData(c: Class<out Activity>): CompletableFuture<Any?> {
        val future = CompletableFuture<Any?>()

        if (debug) {
            val tag = "preloadData: ".plus(c.simpleName)
            DurationDebugger.getInstance().startTiming(tag)
            // These stages hang off the future returned below. Their results are dropped, and they
            // serve only to stop the timer on success or on failure.
            future.thenApply(Futures.sideEffect {
                DurationDebugger.getInstance().stopTiming(tag)
            })
            future.exceptionally { DurationDebugger.getInstance().stopTiming(tag); null }
        }

        val preloader = c.getAnnotation(Preloader::class.java)
        if (preloader != null) {
            val loaderClass = preloader.using
            try {
                // Needs a public no-argument constructor in the loader class; if creation fails,
                // the caught exceptions fail the future instead of being thrown to the caller.
                loaderClass.java.newInstance()
                    .preloadData(context)
                    .thenApply(Futures.sideEffect { store!!.put(preloader.key, SoftReference(it)) })
                    .whenComplete { data: Any?, throwable: Throwable? ->
                        if (throwable == null) {
                            future.complete(data)
                        } else {
                            future.completeExceptionally(throwable)
                        }
                    }
            } catch (e: InstantiationException) {
                future.completeExceptionally(e)
            } catch (e: IllegalAccessException) {
                future.completeExceptionally(e)
            }
        } else {
            // An activity without the annotation always gets a failed future, never a null result.
            future.completeExceptionally(RuntimeException("activity has no preloader"))
        }
        return future
    }

    companion object {
        @JvmField
        @Volatile
        var store: HashMap<String, SoftReference<Any?>?>? = null
    }
}
