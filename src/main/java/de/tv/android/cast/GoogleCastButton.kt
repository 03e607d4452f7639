package de.tv.android.cast

import android.content.Context
import androidx.mediarouter.app.MediaRouteButton

/** The cast route button; while connected a tap opens the app's own cast screen instead of the route dialog. */
class GoogleCastButton(context: Context, private val onShowCastUi: () -> Unit, private val connection: CastConnection) :
    MediaRouteButton(context) {

    override fun performClick(): Boolean {
        if (connection.getConnected()) {
            onShowCastUi()
            return true
        }
        return super.performClick()
    }
}
