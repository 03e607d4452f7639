package de.cyreno.android.common.in_house_ads

import android.content.Context
import androidx.lifecycle.LiveData

/**
 * The sources of in-house ads, in priority order: each makes, for a screen's context, a LiveData
 * holding the ad to show or null. The application registers them at start.
 */
object InHouseAdRegister {
    @JvmField
    val register: MutableList<(Context) -> LiveData<out InHouseAd?>> = mutableListOf()
}
