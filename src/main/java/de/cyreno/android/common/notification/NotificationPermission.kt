package de.cyreno.android.common.notification

import androidx.activity.ComponentActivity

/** A screen that can tell whether notifications may be shown and ask the user for it. */
interface NotificationPermission {
    fun getPermissionState(context: ComponentActivity): PermissionState

    suspend fun askForPermission(): PermissionState
}
