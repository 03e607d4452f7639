package de.cyreno.android.common.iap.v3.flow

import de.cyreno.android.common.helper.live_data.SessionLiveData

/**
 * The session of the purchase data: a new one starts after a purchase or a sync, so that plans,
 * subscriptions and ads load again.
 */
class IapProductsSession : SessionLiveData() {
    companion object {
        private val session by lazy { IapProductsSession() }

        @JvmStatic
        fun getInstance(): IapProductsSession = session
    }
}
