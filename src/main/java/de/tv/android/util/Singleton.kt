package de.tv.android.util

/**
 * Holds one lazily created instance; the argument of the first getInstance call creates it.
 */
open class Singleton<T, A>(private val creator: (A) -> T) {
    @Volatile
    private var instance: T? = null

    open fun getInstance(arg: A): T =
        instance ?: synchronized(this) {
            instance ?: creator(arg).also { instance = it }
        }
}
