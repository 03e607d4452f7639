/*
 * Wires push token handling: a GooglePushDeviceTokenAdapter built on an ApiPushDeviceTokenAdapter
 * that uses the CFApi calls, shared app-wide through the AppContextSingleton below.
 */
package de.cyreno.android.common.push.handler

import android.content.Context

import de.cyreno.android.common.api.connector.CFApi
import de.tv.android.push.ApiPushDeviceTokenAdapter
import de.tv.android.push.GooglePushDeviceTokenAdapter
import de.tv.android.util.AppContextSingleton

class PlatformPush(context: Context) {

    val pushDeviceInfo: GooglePushDeviceTokenAdapter

    init {
        val apiPushDeviceTokenAdapter = run {
            // Throws ClassCastException if getInstance returns anything other than a CFApi.
            val calls = (CFApi.getInstance(context) as CFApi).calls
            ApiPushDeviceTokenAdapter(context, calls)
        }
        pushDeviceInfo = GooglePushDeviceTokenAdapter(context, apiPushDeviceTokenAdapter)
    }

    companion object {
        @JvmField
        val singleton = AppContextSingleton { context -> PlatformPush(context) }
    }
}
