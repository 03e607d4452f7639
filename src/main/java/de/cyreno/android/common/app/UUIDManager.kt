package de.cyreno.android.common.app

import android.content.Context
import de.tv.android.util.AppContextSingleton
import java.util.UUID

/** The device's id for the API and the ad SDK: a random UUID made once and kept in the preferences. */
class UUIDManager(context: Context) {

    val uuid: String

    init {
        val prefs = context.getSharedPreferences("de.cyreno.uuid", Context.MODE_PRIVATE)
        uuid = prefs.getString("uuid", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("uuid", it).apply()
        }
    }

    companion object : AppContextSingleton<UUIDManager>(::UUIDManager)
}
