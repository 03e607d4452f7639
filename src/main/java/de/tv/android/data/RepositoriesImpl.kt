package de.tv.android.data

import android.app.Application
import de.cyreno.android.kapi.CyrenoApi
import de.tv.android.push.GooglePushDeviceTokenAdapter

/**
 * The repositories of this app; they load through the backend API [calls] and register this
 * device's push token through [pushDeviceTokenAdapter].
 */
class RepositoriesImpl(
    val application: Application,
    val calls: CyrenoApi,
    val pushDeviceTokenAdapter: GooglePushDeviceTokenAdapter
) : Repositories
