package de.cyreno.android.common.app

import android.content.Context
import de.cyreno.android.common.user.ui.login.AuthActivity

/**
 * Opens the login, which closes again once the user is logged in.
 */
class LoginNavigationTarget : NavigationTarget {
    override fun open(context: Context) = context.startActivity(AuthActivity.createIntent(context, finishOnLogin = true))
}
