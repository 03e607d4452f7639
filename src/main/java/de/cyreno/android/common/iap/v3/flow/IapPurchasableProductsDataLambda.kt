/*
 * Wraps store product lookup in LiveData: products the store cannot handle are dropped, the
 * remaining ones are fetched as product info, and any thrown failure yields an empty map instead.
 */
package de.cyreno.android.common.iap.v3.flow

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import de.cyreno.android.api.models.IapProduct
import de.tv.android.iap.ApiStoreWrapper
import de.tv.android.iap.IapStore

class IapPurchasableProductsDataLambda(wrapper: ApiStoreWrapper) : (Collection<IapProduct>?) -> LiveData<Map<*, *>> {
    private val store: IapStore = wrapper

    override fun invoke(productIds: Collection<IapProduct>?): LiveData<Map<*, *>> {
        return liveData(timeoutInMs = 5000) {
            // A null product collection emits nothing, so observers never receive a value.
            if (productIds == null) return@liveData
            runCatching {
                val purchasableProducts = productIds.filter { store.canHandleProduct(it) }
                store.fetchProductInfo(purchasableProducts)
            }.let { result ->
                if (result.isFailure) emit(emptyMap<Any?, Any?>())
                else emit(result.getOrThrow())
            }
        }
    }
}
