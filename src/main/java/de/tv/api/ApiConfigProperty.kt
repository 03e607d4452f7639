package de.tv.api

/** Reads the device id each time it is invoked, for ApiConfig's device id supplier. */
class ApiConfigProperty(private val deviceUUID: DeviceUUID) : () -> String {
    override fun invoke(): String = deviceUUID.uuid
}
