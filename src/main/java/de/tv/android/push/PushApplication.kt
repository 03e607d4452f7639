package de.tv.android.push

/** The application side of push: the device's token adapter and the receipt of each message. */
interface PushApplication {
    val pushDeviceInfo: GooglePushDeviceTokenAdapter

    fun onPushMessage(messageData: MessageData)
}
