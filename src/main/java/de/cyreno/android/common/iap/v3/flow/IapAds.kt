/*
 * Exposes the in-app ads, fetched again each time the combined login and session state changes.
 */
package de.cyreno.android.common.iap.v3.flow

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import de.cyreno.android.api.CyrenoApi
import de.cyreno.android.common.helper.Futures
import de.cyreno.android.common.helper.live_data.CombiningHashLiveData
import de.cyreno.android.common.helper.live_data.StateLiveData
import java.util.Objects
import java8.util.concurrent.CompletableFuture
import java8.util.function.Consumer

class IapAds(
        data: StateLiveData<Boolean>,
        api: CyrenoApi,
        session: IapProductsSession
) {
    private var pendingRequest: CompletableFuture<*>? = null

    /**
     * Both states are merged into one hash, so a change in either one starts a new request.
     */
    val data = CombiningHashLiveData(data, session, { loginState, sessionState -> Objects.hash(loginState, sessionState) }).switchMap {
        val result = MutableLiveData<List<IapAd?>>()
        // The previous request is cancelled first, and switchMap follows only the newest result
        // LiveData.
        Futures.cancel(pendingRequest)

        pendingRequest = api.iapAds.thenAccept(Consumer(result::postValue))

        return@switchMap result
    }
}
