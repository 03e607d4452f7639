package de.cyreno.android.common.app

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher

/**
 * Something the app navigation can open from a context: a screen of this app, another app or a url.
 */
interface NavigationTarget {
    fun open(context: Context)
}

/** Starts the given intent. */
open class IntentNavigationTarget(val intent: Intent) : NavigationTarget {
    override fun open(context: Context) = context.startActivity(intent)
}

/** Starts the given intent through a launcher, whose callback gets the result. */
class ActivityResultTarget(val launcher: ActivityResultLauncher<Intent>, val intent: Intent) : NavigationTarget {
    override fun open(context: Context) = launcher.launch(intent)
}

/** Opens a url outside the app. */
class ExternalURLTarget(context: Context, val url: String) : IntentNavigationTarget(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
