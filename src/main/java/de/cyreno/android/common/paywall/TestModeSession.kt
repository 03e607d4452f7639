package de.cyreno.android.common.paywall

import android.content.Context
import androidx.preference.PreferenceManager
import de.cyreno.em2016.R

/**
 * Test mode (only in-house ads) of this session: on while the debug switch is on or the stored
 * "testmode" flag is set. It is read once and kept until [invalidate].
 */
class TestModeSession {
    private var active: Boolean? = null

    fun isActive(context: Context): Boolean = active ?: PreferenceManager.getDefaultSharedPreferences(context).let {
        it.getBoolean(context.getString(R.string.prefTestModeOverride), false) || it.getBoolean("testmode", false)
    }.also { active = it }

    fun invalidate() {
        active = null
    }
}

@JvmField
val TESTMODE_SESSION = TestModeSession()
