package de.tv.android.cast.messages

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper

/** Reads the data of one message type as [type] and hands it to [onMessage]. */
class JsonMessageReceiver<T>(private val type: Class<T>, private val onMessage: (T) -> Unit) {
    fun receive(mapper: ObjectMapper, data: JsonNode) {
        onMessage(mapper.treeToValue(data, type))
    }
}
