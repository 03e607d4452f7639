package de.cyreno.android.common.cast.controller

import android.app.Activity
import android.content.Intent
import android.view.Menu
import android.view.MenuInflater
import de.cyreno.android.common.app.IntentNavigationTarget
import de.cyreno.android.common.app.navigate
import de.cyreno.android.common.cast.CastConnectionProvider
import de.cyreno.em2016.R

/** Adds the cast button to [menu]; while connected it opens the cast controller. */
fun Activity.onCreateCastMenu(menu: Menu, inflater: MenuInflater) {
    CastConnectionProvider.getInstance(this).createCastMenuItem(this, inflater, menu, getString(R.string.cast_menu_title)) {
        navigate(this, IntentNavigationTarget(Intent(this, CastControllerActivity::class.java)))
    }
}
