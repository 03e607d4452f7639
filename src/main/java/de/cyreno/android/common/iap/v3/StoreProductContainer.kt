package de.cyreno.android.common.iap.v3

import de.cyreno.android.api.models.IapProduct
import de.tv.android.iap.StoreProductInfo

/** A product of a plan with what the store offers for it. */
class StoreProductContainer(
    @JvmField val product: IapProduct,
    @JvmField val productInfo: StoreProductInfo
)
