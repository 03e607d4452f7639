package de.cyreno.android.common.cast

import android.content.Context
import android.util.Log
import de.tv.android.cast.CastConnection
import de.tv.android.cast.GoogleCastSessionManager

/** Holds the app's one cast connection, made on first use with the application context. */
object CastConnectionProvider {
    private var instance: CastConnection? = null

    @Synchronized
    fun getInstance(context: Context): CastConnection = instance ?: GoogleCastSessionManager(context.applicationContext) { e ->
        Log.w("CastConnectionProvider", "cast is not available", e)
    }.also { instance = it }
}
