package de.tv.android.cast

import java8.util.stream.Stream

/** What the cast receiver plays: the channel and the tracks of its stream. */
interface CastState {
    val channelId: String?
    fun getTracks(): Stream<CastTrack>
}
