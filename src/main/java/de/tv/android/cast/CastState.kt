package de.tv.android.cast

import java8.util.stream.Stream

/**
 * What the cast receiver plays: the channel and the tracks of its stream; and, until its next state, the channel of a
 * play request that it refused (the backend handed it no stream for this user).
 */
interface CastState {
    val channelId: String?
    val refusedChannelId: String? get() = null
    fun getTracks(): Stream<CastTrack>
}
