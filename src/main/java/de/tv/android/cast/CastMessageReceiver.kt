/*
 * Parses each receiver message as a JSON envelope and hands its data node to the
 * JsonMessageReceiver that is registered in receivers under the envelope's type.
 */
package de.tv.android.cast

import android.util.Log
import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.CastDevice
import de.cyreno.android.api.json.ConfiguredObjectMapper
import de.tv.android.cast.messages.JsonMessageReceiver

/** Reads the receiver's `{"type": ..., "data": {...}}` messages and hands each to the receiver of its type. */
class CastMessageReceiver : Cast.MessageReceivedCallback {
    val receivers = HashMap<String, JsonMessageReceiver<*>>()
    private val mapper = ConfiguredObjectMapper()

    override fun onMessageReceived(device: CastDevice, namespace: String, message: String) {
        try {
            val envelope = mapper.readTree(message)
            // A missing or unregistered type finds no receiver, so the message is dropped; parse
            // or conversion errors are only logged.
            receivers[envelope.path("type").asText()]?.receive(mapper, envelope.path("data"))
        } catch (e: Exception) {
            Log.w("CastMessageReceiver", "unreadable message: $message", e)
        }
    }
}
