/*
 * Builds the app's single API client: resource strings, the package version name and a lazily read
 * UUID go into one ApiConfig, which backs the Api instance and its calls. The companion object
 * hands the CFApi constructor to AppContextSingleton as its factory.
 */
package de.cyreno.android.common.api.connector

import android.content.Context
import android.content.pm.PackageManager
import de.cyreno.android.api.Api
import de.cyreno.android.api.ApiConfig
import de.cyreno.android.common.app.UUIDManager
import de.cyreno.android.kapi.CyrenoApi
import de.cyreno.em2016.R
import de.tv.android.util.AppContextSingleton

class CFApi(context: Context)
{
	val API_BASE_URL: String = context.getString(R.string.api_base_url)
	val uuidManager = UUIDManager.getInstance(context)
	val debug = context.resources.getBoolean(R.bool.debug)

	/**
	 * The UUID is passed as a lambda, so uuidManager.uuid is read each time the config invokes it
	 * rather than copied once here.
	 */
	private val config = ApiConfig(
		context,
		API_BASE_URL,
		context.cacheDir,
		{ uuidManager.uuid },
		context.getString(R.string.app_id),
		context.getString(R.string.app_secret_key),
		context.getString(R.string.app_header_value),
		try
		{
			// Falls back to "unknown" only when the package lookup throws NameNotFoundException.
			context.packageManager.getPackageInfo(context.packageName, 0).versionName!!
		}
		catch (e: PackageManager.NameNotFoundException)
		{
			"unknown"
		},
		context.getString(R.string.app_client_type),
		debug
	)

	/**
	 * JvmField exposes api and calls as plain fields to Java callers.
	 */
	@JvmField
	val api = Api(config)
	@JvmField
	val calls: CyrenoApi = api.calls

	companion object : AppContextSingleton<CFApi>(::CFApi)
}
