/*
 * Per-app holder that wraps the Google Play store in ApiStoreWrapper, using the API connector's
 * calls, and derives two LiveData streams from it. unsyncedProducts reloads the store's unsaved
 * purchases every time the purchase session emits. purchasableProductPlans takes the available
 * products from IapDataManager and looks up their store info, then pairs each plan with the
 * products the store knows for it. Both streams share the one store instance built in init.
 */
package de.cyreno.android.common.iap.v3

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import de.cyreno.android.api.models.IapPlan
import de.cyreno.android.api.models.IapProduct
import de.cyreno.android.common.helper.live_data.CombiningLiveData
import de.cyreno.android.common.iap.v3.flow.`IapPlanProducts$$ExternalSyntheticLambda3`
import de.cyreno.android.common.iap.v3.flow.`IapPlanProducts$$ExternalSyntheticLambda4`
import de.cyreno.android.common.iap.v3.flow.IapProductsSession
import de.cyreno.android.common.iap.v3.flow.IapPurchasableProductsDataLambda
import de.cyreno.android.common.api.connector.CFApi
import de.tv.android.iap.ApiStoreWrapper
import de.tv.android.iap.GooglePlayIapStore
import de.tv.android.iap.PurchaseReceipt
import de.tv.android.iap.StoreProductInfo
import de.tv.android.util.AppContextSingleton
import java8.util.function.Functions
import java8.util.stream.Collectors
import java8.util.stream.StreamSupport

class IapStoreDataManager(context: Context) {
    val store: ApiStoreWrapper
    @JvmField val unsyncedProducts: MediatorLiveData<List<PurchaseReceipt>>
    @JvmField val purchasableProductPlans: CombiningLiveData<Collection<IapPlan>, Map<*, *>, Map<IapPlan, List<StoreProductContainer>>>

    init {
        val user = CFApi.getInstance(context)
        val iapDataManager = IapDataManager.getInstance(context)

        store = ApiStoreWrapper(context, GooglePlayIapStore(context), user.calls)

        // Purchases of the current session that are not saved yet
        unsyncedProducts = IapProductsSession.getInstance().switchMap {
            // Any exception from getUnsavedPurchases turns into an empty list, so observers get no
            // purchases instead of an error. switchMap restarts this builder on each session
            // emission.
            liveData { emit(runCatching { store.getUnsavedPurchases() }.getOrDefault(emptyList())) }
        } as MediatorLiveData<List<PurchaseReceipt>>

        // Products of the available plans
        val purchasablePlansLiveData = iapDataManager.availableProducts.data.map { `IapPlanProducts$$ExternalSyntheticLambda3`().invoke(it) as Collection<IapProduct> }
        // Get information about purchasable products in store
        val purchasableProductsInfoLiveData = purchasablePlansLiveData.switchMap(IapPurchasableProductsDataLambda(store))

        // Combine the available plans with the purchasable product info
        purchasableProductPlans = CombiningLiveData(
                iapDataManager.availableProducts.data.map { `IapPlanProducts$$ExternalSyntheticLambda4`().invoke(it) as Collection<IapPlan> },
                purchasableProductsInfoLiveData) {
            // productsInfo is expected to map each IapProduct to its StoreProductInfo, which the
            // casts below rely on.
            planFeatures: Collection<IapPlan>, productsInfo: Map<*, *> ->

            // Group the product info entries
            val planFeatureMap = StreamSupport.stream(productsInfo.entries)
                    .map { StoreProductContainer(it.key as IapProduct, it.value as StoreProductInfo) }
                    .collect(Collectors.groupingBy<StoreProductContainer, String> { it.product.planId })

            // Plans with no product known to the store are left out, so the !! holds. toMap
            // without a merge function throws if the same plan appears twice.
            StreamSupport.stream(planFeatures)
                    .filter { planFeatureMap.containsKey(it.id) }
                    .collect(Collectors.toMap(Functions.identity()) { planFeatureMap[it.id]!! })
        }
    }

    companion object {
        /**
         * getInstance goes through this holder, which creates the manager from a Context.
         */
        @JvmField
        val singleton = AppContextSingleton<IapStoreDataManager> { IapStoreDataManager(it) }

        @JvmStatic
        fun getInstance(context: Context): IapStoreDataManager = singleton.getInstance(context)
    }
}
