package de.cyreno.android.common.cast.controller

import android.content.Context
import de.cyreno.android.api.models.Channel
import de.cyreno.android.common.app.UUIDManager
import de.cyreno.android.common.livetv.settings.StreamSettingsPreferences
import de.tv.android.cast.CastConnection
import de.tv.android.cast.CastPlayRequest

/**
 * Asks the receiver to play [channel] for the signed-in session of this device, with the audio and
 * subtitle languages chosen for the channel before.
 */
fun CastConnection.castChannel(context: Context, channel: Channel, didPlayAd: Boolean, liveTvSessionId: String?) {
    val preferences = StreamSettingsPreferences(context)
    playChannel(CastPlayRequest(
        channel,
        context.getSharedPreferences("de.cyreno.api.session", 0).getString("session", null),
        UUIDManager.getInstance(context).uuid,
        didPlayAd,
        liveTvSessionId,
        preferences.getAudioTrack(channel.id),
        preferences.getSubtitleTrack(channel.id),
    ))
}
