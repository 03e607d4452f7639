/*
 * Lets a depth-first search walk a class hierarchy upward by giving each class descriptor's
 * supertype classes as its neighbours. The companion's INSTANCE is one shared object to hand to
 * the search.
 */
package com.google.android.gms.cast

import com.google.android.gms.internal.ads.zzgfl
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.utils.DFS

class zzt : DFS.Neighbors<ClassDescriptor> {
    override fun getNeighbors(current: ClassDescriptor): Iterable<ClassDescriptor> {
        val supertypes = current.typeConstructor.supertypes
        // Neighbours are the class descriptors of the direct supertypes
        return supertypes.asSequence()
            .mapNotNull { it.constructor.declarationDescriptor as? ClassDescriptor }
            .asIterable()
    }

    companion object {
        @JvmField
        var zza: zzgfl? = null

        @JvmField
        val INSTANCE = zzt()
    }
}
