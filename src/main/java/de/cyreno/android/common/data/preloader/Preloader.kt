package de.cyreno.android.common.data.preloader

import kotlin.reflect.KClass

/**
 * Marks an activity whose data is loaded ahead by [using]; the result is kept under [key] in
 * [DataPreloadHelper.store] and is of type [dataClass].
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Preloader(val using: KClass<out DataPreloader>, val key: String, val dataClass: KClass<*>)
