/*
 * Turns the API's plan adverts into one in-house ad. On each update the value becomes the first
 * non-null advert, and a tap on it opens the upgrades screen. A null or all-null list gives null,
 * which removes the ad.
 */
package de.cyreno.android.common.iap.ui.ads

import android.content.Context
import android.view.View
import androidx.lifecycle.MediatorLiveData
import de.cyreno.android.common.iap.v3.IapDataManager
import de.cyreno.android.common.in_house_ads.InHouseAd
import de.cyreno.android.common.iap.ui.upgrades.IapUpgradesActivity
import de.cyreno.em2016.R

/**
 * The first plan advert the API offers the user, as an in-house advert that opens the upgrades.
 */
class IapInHouseAdLiveData(context: Context) : MediatorLiveData<InHouseAd?>() {
    init {
        addSource(IapDataManager.getInstance(context).iapAds.data) { ads ->
            value = ads?.firstOrNull { it != null }?.let { ad ->
                InHouseAd(R.id.view_type_in_house_ad_iap, ad.title, ad.text, ad.buttonText, ad.position,
                    View.OnClickListener { v -> v.context.startActivity(IapUpgradesActivity.createIntent(v.context, false)) })
            }
        }
    }
}
