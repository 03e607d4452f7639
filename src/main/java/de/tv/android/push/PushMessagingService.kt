package de.tv.android.push

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * The app's Firebase messaging service: each message goes to the application as MessageData, each
 * new device token to the backend.
 */
class PushMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        (application as PushApplication).onPushMessage(MessageData(message.data))
    }

    override fun onNewToken(token: String) {
        (application as PushApplication).pushDeviceInfo.onNewToken(token)
    }
}
