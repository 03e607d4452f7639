package de.tv.android.cast

/** A Google Cast device as a CastDevice. */
class GoogleCastDevice(private val device: com.google.android.gms.cast.CastDevice) : CastDevice {
    override fun getName(): String? = device.friendlyName
}
