/*
 * Each callback interface is implemented by casting the single wrapped value to the type that role
 * needs and forwarding the call to it. classId selects the branch in zza_5. The no-argument
 * constructor wraps an empty HashMap of DispatchEntry, which findEntry reads. getInstance hands
 * out one lazily created shared object. Every method assumes wrapped has the type its role
 * expects, so a mismatch ends in ClassCastException.
 */
package com.zalnenor.android.min

import android.view.View

import com.google.android.gms.ads.internal.util.zze
import com.google.android.gms.ads.internal.zzf
import com.google.android.gms.internal.ads.zzblp
import com.google.android.gms.internal.ads.zzbmo
import com.google.android.gms.internal.ads.zzcar
import com.google.android.gms.internal.ads.zzcas
import com.google.android.gms.internal.ads.zzcaw
import com.google.android.gms.internal.ads.zzcgt
import com.google.android.gms.internal.ads.zzcvo
import com.google.android.gms.internal.ads.zzcwy
import com.google.android.gms.internal.ads.zzdbr
import com.google.android.gms.internal.ads.zzdbs
import com.google.android.gms.internal.ads.zzdeq
import com.google.android.gms.internal.ads.zzem
import com.google.android.gms.internal.ads.zzewm
import com.google.android.gms.internal.ads.zzeyt
import com.google.android.gms.internal.ads.zzeyu
import com.google.android.gms.internal.ads.zzfry
import com.google.android.gms.internal.ads.zzko
import com.google.android.gms.internal.ads.zzly
import com.google.android.gms.internal.ads.zzma

import java.util.HashMap

import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInsCustomizer
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassDescriptor
import kotlin.reflect.jvm.internal.impl.utils.DFS

// classId selects which role this shared object plays for the wrapped value.
class Dispatcher(val classId: Int, val wrapped: Any?) :DFS.Neighbors<ClassDescriptor>, zzdbr, zzfry, zzf, zzeyu, zzcaw, zzcgt, zzem
{
    // classId 0 with an empty map; findEntry needs wrapped to be a map of this shape.
    constructor() : this(0, HashMap<String, DispatchEntry>())

    // The extra Int is ignored, so the result equals the two-argument form.
    constructor(classId: Int, wrapped: Any?, ignored: Int) : this(classId, wrapped)

    // For each direct supertype of node whose declaration has an original that is a
    // ClassDescriptor, asks the wrapped customizer for its Java analogue. Supertypes that are not
    // classes, or that have no analogue, are dropped by mapNotNull.
    override fun getNeighbors(node:ClassDescriptor):Iterable<LazyJavaClassDescriptor> = (wrapped as JvmBuiltInsCustomizer).let { customizer -> node.typeConstructor.supertypes.mapNotNull { (it.constructor.declarationDescriptor?.original as? ClassDescriptor)?.let { descriptor -> customizer.getJavaAnalogue(descriptor) } } }
    override fun zza(p0:zzeyt?):zzcvo = (wrapped as zzewm).zzm(p0)
    // Views are ignored in this role.
    override fun zza(view: View?) {}

    // Any classId other than 1 or 3, including 7, only casts p0 to zzma, which throws if p0 is
    // null or of another type.
    override fun zza_5(p0:Any?) {
        when (classId) {
            1 -> {
                p0 as zzblp
                // Logs first, then passes p0's zzj() to the zzc of the wrapped object's nested zza
                // field.
                zze.zza("Getting a new session for JS Engine.")
                ((wrapped as zzbmo).zza as zzcas).zzc(p0.zzj())
            }
            // Hands wrapped, which may be null, to p0's zzp.
            3->{
                (p0 as zzcwy).zzp(wrapped as com.google.android.gms.ads.internal.client.zze?)
            }
            else -> {
                (p0 as zzma)
            }
        }
    }

    // All four arguments are ignored, and the result is whatever the wrapped object's zzb()
    // returns.
    override fun zza(p0:String?,p1:Int,p2:String?,p3:Boolean) = (wrapped as zzcar).zzb()
    // The cast only checks the type; a null wrapped is returned as null.
    override fun zza_6():Any? = wrapped as zzko?
    override fun `zzb$1`() = (wrapped as zzdeq).zzb_3().onAdClicked()
    override fun zzc() {
        (wrapped as zzdeq).let {
            // The first step runs before any listener is notified.
            it.zzc().zza()
            // The listener set is locked while zzt applies the shared listenerAction, so other
            // code synchronizing on the same set cannot run at the same time.
            val listeners: zzdbs = it.zzf()
            synchronized(listeners) { listeners.zzt(ServiceAdapter.listenerAction) }
        }
    }

    companion object {
        @JvmField
        var instance: Dispatcher? = null

        @JvmStatic
        fun getInstance(): Dispatcher{
            // Created on the first call and reused after that. Because instance is a public field,
            // callers can also replace it.
            if(instance == null){
                instance = Dispatcher()
            }
            return instance!!
        }
    }

    // classId 7 falls to the else branch of zza_5.
    constructor(_wrapped:zzly):this(7,_wrapped)

    // Locks on this Dispatcher, so lookups run one at a time with other synchronized calls on it.
    // A key with no entry returns null.
    @Synchronized
    fun findEntry(key:String?):DispatchEntry? {
        val map:HashMap<String, DispatchEntry> = wrapped as HashMap<String, DispatchEntry>;
        return map[key]
    }
}
