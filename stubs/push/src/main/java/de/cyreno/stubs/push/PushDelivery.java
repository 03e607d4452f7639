/*
 * Stand-in for push delivery by Firebase Cloud Messaging (its servers are not here): hands a push
 * message, or a new device token, to the app's messaging service as the service receives them
 * from Firebase.
 */
package de.cyreno.stubs.push;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public final class PushDelivery {

    private PushDelivery() {
    }

    /** Delivers one data message with these fields. */
    public static void deliver(final FirebaseMessagingService service, final Map<String, String> data) {
        service.onMessageReceived(new RemoteMessage.Builder("push-stand-in@fcm.googleapis.com").setData(data).build());
    }

    /** Hands the service a new token for this device, as Firebase does on first start and on rotation. */
    public static void newToken(final FirebaseMessagingService service, final String token) {
        service.onNewToken(token);
    }
}
