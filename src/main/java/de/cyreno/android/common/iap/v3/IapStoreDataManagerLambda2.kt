/*
 * Maps a value by classId: 1 gives null, 0 tells whether a list is non-empty, and any other id
 * gives the value's string.
 */
package de.cyreno.android.common.iap.v3

import java8.util.function.Function

class IapStoreDataManagerLambda2(private val classId: Int) : Function<Any?, Any?> {


    override fun apply(o: Any?): Any? { return when (classId) {
    1 -> null
    0 -> !(o as List<*>).isEmpty()
    else -> o.toString()
    } }
}
