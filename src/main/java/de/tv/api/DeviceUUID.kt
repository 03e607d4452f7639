package de.tv.api

import de.cyreno.android.common.app.UUIDManager

/** The device id holder under the name this package uses. */
typealias DeviceUUID = UUIDManager
