package de.tv.android.data

import de.cyreno.android.common.api.connector.CFApi
import de.tv.module_locator.Modules

/** The app's repositories, created once per application from the modules' context. */
fun getRepositories(modules: Modules): Repositories = modules.get(Repositories::class.java) { context ->
    RepositoriesImpl(context, CFApi.getInstance(context).calls)
}

val Modules.repositories: Repositories
    @JvmName("repositories") get() = getRepositories(this)
