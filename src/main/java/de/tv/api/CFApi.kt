/*
 * Builds an Api client from string, boolean and integer resources. init fails fast when a
 * credential string still equals the placeholder resource. The companion extends Singleton with
 * the constructor reference as its factory, and checkStringValueOverride is run on each credential
 * before ApiConfig is assembled.
 */
package de.tv.api

import android.content.Context
import android.content.pm.PackageManager
import de.cyreno.android.api.Api
import de.cyreno.android.api.ApiConfig
import de.cyreno.em2016.R
import de.tv.android.util.Singleton
import java8.util.function.Supplier
import kotlin.NotImplementedError

class CFApi(context: Context) {
    companion object : Singleton<CFApi, Context>(::CFApi) {
        @JvmStatic
        fun checkStringValueOverride(context: Context, id: Int, checkValue: String): String {
            // An exact match with checkValue throws NotImplementedError naming the resource id;
            // any other text is returned as is.
            val value = context.getString(id).takeUnless { it == checkValue }
                ?: throw NotImplementedError("you need to override the string resource $id")
            return value
        }
    }

    val api: Api

    init {
        // Each credential resource is compared with this placeholder text.
        val requiresOverride = context.getString(R.string.requires_override)
        val app_id =
            checkStringValueOverride(context, R.string.app_id, requiresOverride)
        val app_secret_key =
            checkStringValueOverride(context, R.string.app_secret_key, requiresOverride)
        val app_header_value =
            checkStringValueOverride(context, R.string.app_header_value, requiresOverride)
        val debug = context.resources.getBoolean(R.bool.debug)
        context.resources.getInteger(R.integer.api_cache_size)
        // property reference on the device UUID, read each time the supplier is called
        val deviceIdReference = ApiConfigProperty(DeviceUUID.getInstance(context))

        val config = ApiConfig(
                context = context,
                baseUrl = context.getString(R.string.api_base_url),
                cacheDir = context.cacheDir,
                deviceIdProperty = Supplier { deviceIdReference.invoke() },
                app = app_id,
                key = app_secret_key,
                headerValue = app_header_value,
                appVersion = try {
                    // The !! throws NullPointerException when the version name is null; only a
                    // missing package falls back to "unknown".
                    context.packageManager.getPackageInfo(context.packageName, 0).versionName!!
                } catch (e: PackageManager.NameNotFoundException) {
                    "unknown"
                },
                clientType = context.getString(R.string.api_client_type),
                debug = debug
        )
        // Reached only after all three credential checks pass, so a leftover placeholder means no
        // Api is created.
        api = Api(config)
    }
}
