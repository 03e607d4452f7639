/*
 * Wraps a sender message in a type and data envelope and sends it as JSON text over a cast
 * session, always on one fixed namespace.
 */
package de.tv.android.cast

import com.google.android.gms.cast.framework.CastSession
import de.cyreno.android.api.json.ConfiguredObjectMapper

/** Sends messages to the receiver as `{"type": ..., "data": {...}}` on the app's namespace. */
class CastMessageSender {
    private val mapper = ConfiguredObjectMapper()

    fun sendMessage(session: CastSession, message: SenderMessage) {
        val envelope = mapper.createObjectNode()
        envelope.put("type", message.type)
        // The message's own fields become the data; its type field is left out of them by its
        // JsonIgnore.
        envelope.set<com.fasterxml.jackson.databind.JsonNode>("data", mapper.valueToTree(message))
        session.sendMessage(NAMESPACE, mapper.writeValueAsString(envelope))
    }

    companion object {
        const val NAMESPACE = "urn:x-cast:de.tv.cast.live"
    }
}
