package de.tv.android.util

import android.content.Context

/**
 * A [Singleton] created from the application context, so no activity is kept alive by it. It is
 * one per application: a new application (each test of a test run) gets a new instance.
 */
open class AppContextSingleton<T>(private val create: (Context) -> T) : Singleton<T, Context>(create) {
    @Volatile
    private var made: Pair<Context, T>? = null

    override fun getInstance(arg: Context): T {
        val app = arg.applicationContext ?: arg
        made?.let { if (it.first === app) return it.second }
        return synchronized(this) {
            made?.takeIf { it.first === app }?.second ?: create(app).also { made = app to it }
        }
    }
}
