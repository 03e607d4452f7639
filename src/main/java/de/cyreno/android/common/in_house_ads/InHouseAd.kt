package de.cyreno.android.common.in_house_ads

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import de.cyreno.em2016.R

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
) {
    /**
     * The ad's view for [parent]: title, text and, if given, the button; a tap runs [onClick]. It
     * carries ConstraintLayout params for the card layouts that place it.
     */
    fun viewFactory(parent: ViewGroup, lifecycleOwner: LifecycleOwner): View =
        LayoutInflater.from(parent.context).inflate(R.layout.in_house_ad_content, parent, false).apply {
            findViewById<TextView>(R.id.in_house_ad_title).text = title
            findViewById<TextView>(R.id.in_house_ad_text).text = text
            findViewById<Button>(R.id.in_house_ad_button).apply {
                visibility = if (buttonText == null) View.GONE else View.VISIBLE
                this.text = buttonText
                setOnClickListener(onClick)
            }
            setOnClickListener(onClick)
            layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
}
