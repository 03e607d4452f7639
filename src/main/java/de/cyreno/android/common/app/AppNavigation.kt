package de.cyreno.android.common.app

import android.app.Activity
import android.content.Context
import android.os.Bundle
import de.cyreno.android.common.ui.activities.RedirectActivityInfo

/**
 * The app's navigation: which target a menu or navigation item opens, how a target is opened, and
 * which activity an app-start redirect id stands for.
 */
interface AppNavigation {
    /** Returns null if the item has no target. */
    fun createMenuNavigationTarget(activity: Activity, itemId: Int): NavigationTarget?

    fun navigate(context: Context, target: NavigationTarget)

    /** Returns null for an unknown id or missing extras. */
    fun getAppStartRedirectActivityClass(extras: Bundle, redirectId: String): RedirectActivityInfo?
}
