package de.cyreno.android.api

import android.content.Context
import java.io.File
import java8.util.function.Supplier

/**
 * What the API client needs to know: where the API is, the app's id, secret and header value,
 * and the device id, read anew for each request.
 */
class ApiConfig(
    @JvmField val context: Context,
    @JvmField val baseUrl: String,
    @JvmField val cacheDir: File,
    deviceIdProperty: Supplier<*>,
    app: String,
    key: String,
    @JvmField val headerValue: String,
    @JvmField val appVersion: String,
    @JvmField val clientType: String,
    @JvmField val debug: Boolean
) {
    @JvmField
    val deviceId: Supplier<*> = deviceIdProperty

    @JvmField
    val appId: String = app

    @JvmField
    val appSecret: String = key
}
