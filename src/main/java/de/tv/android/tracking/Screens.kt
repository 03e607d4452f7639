package de.tv.android.tracking

import androidx.fragment.app.Fragment

/**
 * The screen view event of a fragment, named after its class; null while the fragment is not
 * attached.
 */
fun createScreenViewEvent(fragment: Fragment): TrackingEvent? =
    if (fragment.context == null) null
    else TrackingEvent("screen_view", mapOf("screen" to fragment.javaClass.simpleName))
