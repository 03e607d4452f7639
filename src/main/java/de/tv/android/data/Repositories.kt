package de.tv.android.data

/**
 * The app's data repositories, held by the application (see [RepositoryApplication]).
 */
interface Repositories

/**
 * An application that holds the app's [Repositories].
 */
interface RepositoryApplication {
    fun getRepositories(): Repositories
}
