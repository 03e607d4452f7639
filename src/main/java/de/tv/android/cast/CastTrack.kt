package de.tv.android.cast

/** An audio or subtitle track of the stream on the receiver, known by its language. */
class CastTrack(val type: Type, val language: String?, val active: Boolean) {
    enum class Type { AUDIO, SUBTITLE, VIDEO }
}
