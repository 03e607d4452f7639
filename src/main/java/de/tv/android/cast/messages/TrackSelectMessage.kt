package de.tv.android.cast.messages

import de.tv.android.cast.SenderMessage

/** Selects the audio or text track of [language] on the receiver; an empty language turns text off. */
class TrackSelectMessage(val trackType: String, val language: String) : SenderMessage("messages.in.track_select")
