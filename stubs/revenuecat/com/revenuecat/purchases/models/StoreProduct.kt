// Stand-in for RevenueCat's purchases SDK (com.revenuecat:purchases 5.x), which is not served at that
// version here: a store product and the Play SkuDetails behind it.
package com.revenuecat.purchases.models

import com.android.billingclient.api.SkuDetails

class StoreProduct(val sku: String, internal val originalJson: String)

/** Java form of the SDK's `StoreProduct.skuDetails` extension. */
object StoreProductHelpers {
    @JvmStatic
    fun getSkuDetails(product: StoreProduct): SkuDetails = SkuDetails(product.originalJson)
}
