package de.cyreno.android.common.livetv.settings

/** A stream setting the user chose for one channel; a null value clears it. */
abstract class StreamSetting(val channelId: String, val name: String, val value: String?)

class AudioTrackSetting(channelId: String, language: String?) : StreamSetting(channelId, "audio", language)

class SubtitleTrackSetting(channelId: String, language: String?) : StreamSetting(channelId, "subtitle", language)
