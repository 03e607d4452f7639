package de.cyreno.android.common.livetv.settings

import android.content.Context

/** The audio and subtitle languages the user chose per channel, kept on the device. */
class StreamSettingsPreferences(context: Context) {
    private val preferences = context.getSharedPreferences("stream_settings", Context.MODE_PRIVATE)

    fun setSetting(setting: StreamSetting) {
        preferences.edit().putString(key(setting.name, setting.channelId), setting.value).apply()
    }

    fun getAudioTrack(channelId: String): String? = preferences.getString(key("audio", channelId), null)

    fun getSubtitleTrack(channelId: String): String? = preferences.getString(key("subtitle", channelId), null)

    private fun key(name: String, channelId: String) = "$name:$channelId"
}
