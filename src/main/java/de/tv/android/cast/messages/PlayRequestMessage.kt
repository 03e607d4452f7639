package de.tv.android.cast.messages

import de.tv.android.cast.SenderMessage

/** Asks the receiver to play a channel for this user's session and device. */
class PlayRequestMessage(
    val channelId: String,
    val streamChannelId: String,
    val userSessionId: String,
    val deviceId: String,
    val didPlayAd: Boolean,
    val liveTvSessionId: String?,
    val preferredAudioLanguage: String?,
    val preferredTextLanguage: String?,
) : SenderMessage("messages.in.play")
