package de.cyreno.android.common.helper.live_data

import androidx.lifecycle.LiveData

/**
 * Holds the number of the current session, starting at 0; [newSession] starts the next one, so
 * whatever derives from it loads again.
 */
open class SessionLiveData : LiveData<Int>(0) {
    fun newSession() {
        value = (value ?: 0) + 1
    }
}
