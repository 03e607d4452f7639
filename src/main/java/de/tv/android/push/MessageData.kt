package de.tv.android.push

/**
 * One push message as the messaging service receives it: the data fields by name, with the ones
 * the handlers read (the event type selects the handler, the target id names the game or other
 * item, the message is the text shown).
 */
class MessageData(@JvmField val data: Map<String, String>) {
    val eventType: String get() = data["event_type"].orEmpty()
    val targetId: String? get() = data["target_id"]
    val message: String? get() = data["message"]
}
