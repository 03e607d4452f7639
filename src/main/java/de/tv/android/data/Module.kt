package de.tv.android.data

import de.tv.module_locator.Modules

/**
 * The repositories of the application the modules belong to.
 */
fun getRepositories(modules: Modules): Repositories =
    (modules.context.applicationContext as RepositoryApplication).getRepositories()

val Modules.repositories: Repositories
    @JvmName("repositories") get() = getRepositories(this)
