// Stand-in for RevenueCat's purchases SDK (com.revenuecat:purchases 5.x), which is not served at that
// version here: offerings, packages, customer info and errors, as the app reads them.
package com.revenuecat.purchases

import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.models.StoreTransaction

class Offerings(val current: Offering?)

class Offering(val availablePackages: List<Package>)

class Package(val identifier: String, val product: StoreProduct)

/** The stand-in's customer: the store account's purchases, which the real SDK sends to its backend. */
class CustomerInfo(val storeTransactions: List<StoreTransaction> = emptyList())

/**
 * Only two of the SDK's error codes exist in this stub; the SDK defines many more.
 */
enum class PurchasesErrorCode(val description: String) {
    PurchaseCancelledError("Purchase was cancelled."),
    ConfigurationError("There is an issue with your configuration."),
}

class PurchasesError(val code: PurchasesErrorCode) {
    val message: String = code.description
}
