package de.cyreno.android.common.paywall

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import de.cyreno.android.api.models.AppConfig
import de.cyreno.android.common.api.connector.CFApi
import de.cyreno.android.common.iap.v3.IapDataManager
import de.cyreno.android.common.iap.v3.IapStoreDataManager
import de.cyreno.android.common.iap.v3.flow.IapActivePlans
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Whether the paywall holds: the API's config turns it on, and the user neither holds a plan
 * without ads nor has agreed to ads with tracking.
 */
class PaywallViewModel(application: Application) : AndroidViewModel(application) {

    class State(@get:JvmName("isPaywallRequired") val isPaywallRequired: Boolean)

    private val consentChanged = MutableLiveData(Unit)

    private val config: LiveData<AppConfig?> = liveData {
        emit(suspendCoroutine<AppConfig?> { cont ->
            CFApi.getInstance(application).api.service.getAppConfig().whenComplete { config, _ -> cont.resume(config) }
        })
    }

    /** To be called when the user has answered the consent form. */
    fun onConsentChanged() {
        consentChanged.value = Unit
    }

    fun getState(iapStoreDataManager: IapStoreDataManager): LiveData<State> {
        val context = getApplication<Application>()
        val activePlans = IapDataManager.getInstance(context).activePlans.data
        val result = MediatorLiveData<State>()
        val update = {
            // Until the config has loaded, nothing is decided; a failed load (null) keeps the wall.
            if (config.isInitialized) result.value = State(isRequired(context, config.value, activePlans.value))
        }
        result.addSource(this.config) { update() }
        result.addSource(activePlans) { update() }
        result.addSource(consentChanged) { update() }
        // Keeps the store's purchase data loading while the paywall is watched.
        result.addSource(iapStoreDataManager.unsyncedProducts) {}
        return result
    }

    companion object {
        @JvmStatic
        fun isRequired(context: Context, config: AppConfig?, activePlans: Collection<IapActivePlans.ActivePlan>?): Boolean {
            if (config != null && !config.paywallEnabled) return false
            if (activePlans.orEmpty().any { it.plan.isDisableNormalAds() }) return false
            val consent = UserMessagingPlatform.getConsentInformation(context)
            return !(consent.consentStatus == ConsentInformation.OBTAINED && consent.isAccepted)
        }
    }
}
