package de.cyreno.android.common.in_house_ads

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData

/**
 * Shows the in-house ad of a screen: the first non-null ad of the registered sources (see
 * [InHouseAdRegister]) goes to the callback, which puts it into its list or removes it.
 */
class InHouseAdDelegate(context: Context, private val lifecycleOwner: LifecycleOwner) {

    interface Callback {
        fun createInHouseAd(ad: InHouseAd)
        fun removeInHouseAd()
    }

    private val sources = InHouseAdRegister.register.map { it(context) }

    private val currentAd = MediatorLiveData<InHouseAd?>().apply {
        sources.forEach { source -> addSource(source) { value = sources.firstNotNullOfOrNull { it.value } } }
    }

    /** Hands the current ad, and each later change, to [callback] while the lifecycle owner is started. */
    fun setCallback(callback: Callback) {
        currentAd.removeObservers(lifecycleOwner)
        currentAd.observe(lifecycleOwner) { ad ->
            if (ad != null) callback.createInHouseAd(ad) else callback.removeInHouseAd()
        }
    }
}
