package de.cyreno.android.common.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * The activity that the app start opens on top of the main activity.
 */
interface RedirectActivityInfo {
    val activityClass: Class<out Activity>

    fun getIntent(context: AppStartActivity): Intent
}

/** An activity started with the given extras. */
class ExplicitActivityInfo(override val activityClass: Class<out Activity>) : RedirectActivityInfo {
    var extras: Bundle? = null

    override fun getIntent(context: AppStartActivity): Intent = Intent(context, activityClass).apply {
        this@ExplicitActivityInfo.extras?.let { putExtras(it) }
    }
}

/** A redirect whose intent is already built. */
class StaticActivityInfo(private val redirect: Redirect) : RedirectActivityInfo {
    @Suppress("UNCHECKED_CAST")
    override val activityClass: Class<out Activity> = redirect.activityClass as Class<out Activity>

    override fun getIntent(context: AppStartActivity): Intent = redirect.intent
}
