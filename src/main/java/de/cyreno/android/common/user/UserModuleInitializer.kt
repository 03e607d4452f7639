package de.cyreno.android.common.user

import android.content.Context
import de.cyreno.android.common.api.connector.CFApi
import de.cyreno.android.user.ApiUser
import de.tv.android.util.AppContextSingleton

/**
 * Builds the user module once per app: the API user that holds the session, user info and settings.
 */
class UserModuleInitializer(context: Context) {

	val user = ApiUser(CFApi.getInstance(context).api.service)

	companion object : AppContextSingleton<UserModuleInitializer>(::UserModuleInitializer)
}
