package de.cyreno.android.common.paywall

import android.content.Context
import androidx.lifecycle.LiveData
import de.cyreno.android.common.in_house_ads.InHouseAd
import de.cyreno.em2016.R

/**
 * An advert that tells the user the app runs in test mode (only in-house ads); none outside
 * test mode.
 */
class TestModeInHouseAdLiveData(private val context: Context) : LiveData<InHouseAd?>() {
    override fun onActive() {
        value = if (TESTMODE_SESSION.isActive(context)) InHouseAd(
            R.id.view_type_in_house_ad_test_mode,
            context.getString(R.string.paywall_test_mode_title),
            context.getString(R.string.paywall_test_mode_text),
            null,
            0
        ) else null
    }
}
