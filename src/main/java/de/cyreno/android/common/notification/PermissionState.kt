package de.cyreno.android.common.notification

/** Whether the app may show notifications. */
enum class PermissionState {
    GRANTED,
    DENIED,
}
