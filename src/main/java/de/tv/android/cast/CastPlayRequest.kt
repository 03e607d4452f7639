package de.tv.android.cast

import de.cyreno.android.api.models.Channel

/** What the receiver needs to play a channel for this user and device. */
class CastPlayRequest(
    val channel: Channel,
    val userSessionId: String?,
    val deviceId: String,
    val didPlayAd: Boolean,
    val liveTvSessionId: String?,
    val preferredAudioLanguage: String?,
    val preferredTextLanguage: String?,
)
