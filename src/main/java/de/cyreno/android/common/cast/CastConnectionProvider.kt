package de.cyreno.android.common.cast

import android.content.Context
import android.util.Log
import de.tv.android.cast.CastConnection
import de.tv.android.cast.GoogleCastSessionManager
import de.cyreno.stubs.cast.StandInCastDevice

/**
 * Holds the app's one cast connection, made on first use with the application context: Google Cast,
 * or the stand-in device (stubs/cast) where Google Cast is not available.
 */
object CastConnectionProvider {
    private var instance: CastConnection? = null

    @Synchronized
    fun getInstance(context: Context): CastConnection = instance ?: (GoogleCastSessionManager(context.applicationContext) { e ->
        Log.w("CastConnectionProvider", "cast is not available", e)
    }.takeIf { it.getSupported() } ?: StandInCastDevice(context.applicationContext)).also { instance = it }
}
