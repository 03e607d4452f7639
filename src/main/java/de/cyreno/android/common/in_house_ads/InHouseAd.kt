package de.cyreno.android.common.in_house_ads

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner

/**
 * An ad of the app itself (test mode notice, plan offer) shown as one card in a list. [id] is the
 * card's view type; [positionOverride] is its list position, or null for the list's default.
 */
abstract class InHouseAd(val id: Int, val positionOverride: Int? = null) {

    /** Creates the ad's view for [parent]; the view follows [lifecycleOwner]. */
    abstract fun viewFactory(parent: ViewGroup, lifecycleOwner: LifecycleOwner): View
}
