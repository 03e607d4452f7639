/*
 * Adapts a receiver state message to CastState, reading both channel ids straight from it and
 * converting its tracks anew on each call.
 */
package de.tv.android.cast

import de.tv.android.cast.messages.StateMessage
import java8.util.stream.Stream
import java8.util.stream.StreamSupport

/** The receiver's last state message as a CastState. */
class GoogleCastState(val message: StateMessage) : CastState {
    override val channelId: String?
        get() = message.channelId

    override val refusedChannelId: String?
        get() = message.refusedChannelId

    override fun getTracks(): Stream<CastTrack> = StreamSupport.stream(message.tracks ?: emptyList())
        .map { track -> CastTrack(trackType(track.type), track.language, track.active) }

    /**
     * Only "audio" and "text" are known; any other type, null included, counts as video.
     */
    private fun trackType(type: String?) = when (type) {
        "audio" -> CastTrack.Type.AUDIO
        "text" -> CastTrack.Type.SUBTITLE
        else -> CastTrack.Type.VIDEO
    }
}
