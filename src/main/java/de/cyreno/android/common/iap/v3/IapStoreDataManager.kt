package de.cyreno.android.common.iap.v3

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import com.google.firebase.messaging.FirebaseMessagingLambda0
import de.cyreno.android.api.models.BroadcastTippsLambda0
import de.cyreno.android.api.models.BroadcastTippsLambda1
import de.cyreno.android.common.helper.live_data.CombiningLiveData
import de.cyreno.android.common.iap.v3.flow.IapPlanProductsLambda3
import de.cyreno.android.common.iap.v3.flow.IapPlanProductsLambda4
import de.cyreno.android.common.iap.v3.flow.IapProductsSession
import de.cyreno.android.common.iap.v3.flow.IapPurchasableProductsData1
import de.cyreno.android.common.iap.v3.flow.IapUnsavedPurchasesData1
import de.cyreno.android.common.api.connector.CFApi
import de.cyreno.android.user.ApiUserLambda8
import de.tv.android.iap.ApiStoreWrapper
import de.tv.android.iap.GooglePlayIapStore
import de.tv.android.util.AppContextSingleton
import java8.util.function.Functions
import java8.util.stream.Collectors
import java8.util.stream.StreamSupport

/**
 * Wires store purchase state and plan data into LiveData. Each construction creates a new
 * ApiStoreWrapper, so obtain it through getInstance.
 */
class IapStoreDataManager(context: Context) {
    val store: ApiStoreWrapper
    val unsyncedProducts: MediatorLiveData<*>
    val purchasableProductPlans: CombiningLiveData<Map<*, *>>

    init {
        val user = CFApi.getInstance(context)
        val iapDataManager = IapDataManager.getInstance(context)

        store = ApiStoreWrapper(context, GooglePlayIapStore(context), user.calls)

        // Purchases of the current session that are not saved yet
        unsyncedProducts = Transformations.switchMap(IapProductsSession.getInstance(), IapUnsavedPurchasesData1(store))

        // Products of the available plans
        val purchasablePlansLiveData = Transformations.map(iapDataManager.availableProducts.data, IapPlanProductsLambda3())
        // Get information about purchasable products in store
        val purchasableProductsInfoLiveData = Transformations.switchMap(purchasablePlansLiveData, IapPurchasableProductsData1(store))

        // Combine the available plans with the purchasable product info
        purchasableProductPlans = CombiningLiveData(
                Transformations.map(iapDataManager.availableProducts.data, IapPlanProductsLambda4()),
                purchasableProductsInfoLiveData) {
            // The result maps each plan entry passing the filter to a value built from the grouped
            // product info.
            planFeatures: Collection<*>, productsInfo: Map<*, *> ->

            // Group the product info entries
            val planFeatureMap = StreamSupport.stream(productsInfo.entries)
                    .map(BroadcastTippsLambda0(2))
                    .collect(Collectors.groupingBy(BroadcastTippsLambda1(2)))

            StreamSupport.stream(planFeatures)
                    .filter(FirebaseMessagingLambda0(2, planFeatureMap))
                    .collect(Collectors.toMap(Functions.identity(), ApiUserLambda8(1, planFeatureMap)))
        }
    }

    companion object {
        @JvmField
        val singleton = AppContextSingleton<IapStoreDataManager> { IapStoreDataManager(it) }

        @JvmStatic
        fun getInstance(context: Context): IapStoreDataManager = singleton.getInstance(context)
    }
}
