/*
 * Runs one of two callbacks chosen by classId. Id 0 caches the tag in DataPreloadHelper's shared
 * store under the captured Preloader's key. Any other id opens the tag Intent from the captured
 * View's context.
 */
package de.cyreno.android.common.data.preloader

import android.content.Intent
import android.view.View
import de.cyreno.android.common.app.IntentNavigationTarget
import de.cyreno.android.common.app.navigate
import java.lang.ref.SoftReference
import java8.util.function.Consumer

internal class DataPreloadHelperLambda2(private val classId: Int, private val captured: Any?) : Consumer<Any?> {
    override fun accept(tag: Any?) {
        when (classId) {
            // Requires the store to exist, meaning a DataPreloadHelper has been created, or the !!
            // throws.
            0 -> (captured as Preloader).let { DataPreloadHelper.store!!.put(it.key, SoftReference(tag)) }
            else -> (captured as View).let { view -> (tag as Intent).let { view.context.navigate(IntentNavigationTarget(it)) } }
        }
    }
}
