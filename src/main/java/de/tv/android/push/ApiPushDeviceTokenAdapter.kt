package de.tv.android.push

import android.content.Context
import android.util.Log
import de.cyreno.android.kapi.CyrenoApi
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Registers the device's push token with the backend. The token that the backend took is kept, so
 * the same token is sent once; a new one (or one whose sending failed) is sent again.
 */
class ApiPushDeviceTokenAdapter(context: Context, private val calls: CyrenoApi) {

    private val preferences = context.getSharedPreferences("push_device", Context.MODE_PRIVATE)
    /** A failed sending is logged; the token stays unregistered, so the next one for it is sent. */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, e ->
        Log.w("ApiPushDeviceToken", "push token not registered", e)
    })

    /** The token the backend has registered, or null. */
    val token: String? get() = preferences.getString(KEY_TOKEN, null)

    fun register(token: String): Job = scope.launch {
        if (token != this@ApiPushDeviceTokenAdapter.token) {
            calls.registerPushDevice(token, PLATFORM)
            preferences.edit().putString(KEY_TOKEN, token).apply()
        }
    }

    companion object {
        const val KEY_TOKEN = "token"
        const val PLATFORM = "android"
    }
}
