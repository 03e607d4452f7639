package de.tv.android.cast

import android.content.Context
import androidx.mediarouter.app.MediaRouteActionProvider
import androidx.mediarouter.app.MediaRouteButton

/** Action provider of the cast menu item; its button is a [GoogleCastButton]. */
class GoogleCastButtonActionProvider(context: Context, private val onShowCastUi: () -> Unit, private val connection: CastConnection) :
    MediaRouteActionProvider(context) {

    override fun onCreateMediaRouteButton(): MediaRouteButton = GoogleCastButton(context, onShowCastUi, connection)
}
