package de.tv.android.util

import android.content.Context

/**
 * A [Singleton] created from the application context, so no activity is kept alive by it.
 */
open class AppContextSingleton<T>(creator: (Context) -> T) : Singleton<T, Context>(creator) {
    override fun getInstance(arg: Context): T = super.getInstance(arg.applicationContext ?: arg)
}
