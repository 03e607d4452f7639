package de.cyreno.android.common.app

import android.app.Activity
import android.content.Context
import android.os.Bundle
import de.cyreno.android.common.ui.activities.RedirectActivityInfo
import java.util.function.BiFunction

/**
 * Menu items go to the menu target factory, app-start redirect ids to the redirect factory; a
 * target opens itself.
 */
class CommonAppNavigation(
    private val menuTargetFactory: CommonMenuTargetFactory,
    private val appStartRedirectFactory: BiFunction<String, Bundle, Any?>
) : AppNavigation {

    override fun createMenuNavigationTarget(activity: Activity, itemId: Int): NavigationTarget? =
        menuTargetFactory.createMenuNavigationTarget(activity, itemId)

    override fun navigate(context: Context, target: NavigationTarget) = target.open(context)

    override fun getAppStartRedirectActivityClass(extras: Bundle, redirectId: String): RedirectActivityInfo? =
        appStartRedirectFactory.apply(redirectId, extras) as RedirectActivityInfo?
}
