package de.tv.android.data

import de.cyreno.android.common.api.connector.CFApi
import de.cyreno.android.common.push.handler.PlatformPush
import de.tv.module_locator.Modules

/**
 * The app's repositories: those the application holds where it is a [RepositoryApplication], else
 * ones created once per application from the modules' context.
 */
fun getRepositories(modules: Modules): Repositories =
    (modules.context.applicationContext as? RepositoryApplication)?.getRepositories()
        ?: modules.get(Repositories::class.java) { context ->
            RepositoriesImpl(context, CFApi.getInstance(context).calls, PlatformPush.singleton.getInstance(context).pushDeviceInfo)
        }

val Modules.repositories: Repositories
    @JvmName("repositories") get() = getRepositories(this)
