package de.cyreno.android.common.app

import android.content.Context

/**
 * Opens the target through the app navigation.
 */
fun navigate(context: Context, target: NavigationTarget) =
    (context.applicationContext as BaseApplication).appNavigation.navigate(context, target)

@JvmName("navigateFrom")
fun Context.navigate(target: NavigationTarget) = navigate(this, target)
