package de.tv.module_locator

import android.content.Context
import de.tv.android.util.AppContextSingleton

/**
 * The app's modules (tracking, repositories, crash reporting, ...): each is created once, on first
 * use, from the application context.
 */
class Modules(val context: Context) {
    private val instances = HashMap<Class<*>, Any>()

    @Synchronized
    fun <T : Any> get(type: Class<T>, create: (Context) -> T): T =
        type.cast(instances.getOrPut(type) { create(context) })!!
}

private val modulesSingleton = AppContextSingleton { Modules(it) }

fun getModules(context: Context): Modules = modulesSingleton.getInstance(context)

@JvmName("getContextModules")
fun Context.getModules(): Modules = getModules(this)

val Context.modules: Modules
    @JvmName("modules") get() = getModules(this)
