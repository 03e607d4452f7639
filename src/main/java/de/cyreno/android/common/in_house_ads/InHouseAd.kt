package de.cyreno.android.common.in_house_ads

import android.view.View

/**
 * An advert of the app itself shown as an item of a list: [id] is its view type, [positionOverride]
 * its place in the list (null: the list's default), [onClick] what a tap on it does.
 */
class InHouseAd(
    val id: Int,
    val title: CharSequence,
    val text: CharSequence,
    val buttonText: CharSequence?,
    val positionOverride: Int? = null,
    val onClick: View.OnClickListener? = null
)
