/*
 * Writes a received app set ID into the wrapped store's appSetId, or, as a predicate, forwards the
 * test to the wrapped function.
 */
package com.zalnenor.android.min

import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.OnSuccessListener

import java8.util.function.Predicate

class AppSetIdCallback(val wrapped: Any?) :OnSuccessListener<AppSetIdInfo>, Predicate<Any?>
{
    override fun onSuccess(p0: AppSetIdInfo) {
        (wrapped as AppSetIdStore).appSetId.set(p0.id)
    }

    override fun test(p0:Any?): Boolean = ((wrapped as (Any?) -> Boolean).invoke(p0))
}
