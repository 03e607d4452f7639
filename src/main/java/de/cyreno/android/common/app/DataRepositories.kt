package de.cyreno.android.common.app

import android.content.Context
import de.tv.android.data.Repositories
import de.tv.android.data.getRepositories
import de.tv.module_locator.getModules

/** The app's data repositories, from the modules of this context. */
fun Context.getDataRepositories(): Repositories = getRepositories(getModules(this))
