package de.cyreno.android.api.models

import org.joda.time.DateTime

/**
 * The user's settings, each with the time it was last changed, so that local and server copies
 * can be merged entry by entry.
 */
class UserSettings : ApiModel() {
    private val settings: HashMap<String, SettingsEntry> = HashMap()

    /** One setting: key, value and change time in ms. */
    data class SettingsEntry(val key: String = "", val value: Any? = null, val time: Long = 0L) {
        /** The entry as sent to the API. */
        fun getMap(): Map<String, Any?> = mapOf("value" to value, "time" to time)
    }

    /** The answer to an update: the settings as now stored. */
    class SingleWrapper {
        @JvmField
        var settings: UserSettings? = null
    }

    @Synchronized fun getSettingsKeys(): Set<String> = HashSet(settings.keys)
    @Synchronized fun hasSetting(key: String) = settings.containsKey(key)
    @Synchronized fun getSettingsEntry(key: String): SettingsEntry? = settings[key]
    @Synchronized fun setSettingsEntry(entry: SettingsEntry?) { if (entry != null) settings[entry.key] = entry }
    @Synchronized fun getSetting(key: String, defaultValue: Any?): Any? = settings[key]?.value ?: defaultValue
    @Synchronized fun getLastUpdateTime(key: String): DateTime? = settings[key]?.let { DateTime(it.time) }

    /** Stores the value as changed now and returns the entry's map for the API. */
    @Synchronized fun setSetting(key: String, value: Any?): Map<String, Any?> =
        SettingsEntry(key, value, System.currentTimeMillis()).also { settings[key] = it }.getMap()
}
