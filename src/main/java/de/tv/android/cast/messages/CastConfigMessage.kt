package de.tv.android.cast.messages

import de.tv.android.cast.SenderMessage

/** Tells the receiver which device sends and whether it should send its log. */
class CastConfigMessage(val deviceName: String, val debug: Boolean) : SenderMessage("messages.in.config")
