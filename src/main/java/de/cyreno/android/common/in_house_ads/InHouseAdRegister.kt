package de.cyreno.android.common.in_house_ads

import android.content.Context
import androidx.lifecycle.LiveData

/**
 * The sources of in-house adverts, registered at app start; each builds the advert data for a
 * screen's context.
 */
object InHouseAdRegister {
    @JvmField
    val register: MutableList<(Context) -> LiveData<InHouseAd?>> = ArrayList()
}
