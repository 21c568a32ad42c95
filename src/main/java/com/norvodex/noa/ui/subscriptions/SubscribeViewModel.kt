package com.norvodex.noa.ui.subscriptions

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.billingclient.api.SkuDetails
import com.norvodex.noa.R
import com.norvodex.noa.data.models.requestmodels.SubscribeRequest
import com.norvodex.noa.data.repository.IAPRepository
import com.norvodex.noa.data.repository.SubscriptionRepository
import com.norvodex.noa.data.shared_prefs.User
import com.norvodex.noa.ui.subscriptions.models.SubscriptionProduct
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.models.StoreProductHelpers
import com.revenuecat.purchases.models.StoreTransaction
import com.revenuecat.purchases.purchasePackageWith
import com.revenuecat.purchases.restorePurchasesWith

/**
 * Loads the subscription products, buys one through the store and registers the purchase with
 * the server.
 */
class SubscribeViewModel(
    private val subscriptionRepository: SubscriptionRepository,
    private val iapRepository: IAPRepository,
    private val activity: Activity
) : ViewModel() {

    val subscriptionProducts = MutableLiveData<List<SubscriptionProduct>>()
    val onError = MutableLiveData<String?>()
    val onPackagePurchased = MutableLiveData<Package>()
    val onPurchaseSuccessful = MutableLiveData<StoreTransaction>()

    /**
     * Set before requestProducts. When it is unset, or when no product has this sku, every product
     * is shown.
     */
    private var sku: String? = null
    private var homeScreenOffer = false

    fun setSku(sku: String) {
        this.sku = sku
    }

    fun isHomeScreenOffer(): Boolean = homeScreenOffer

    fun requestProducts() {
        // SubscriptionProduct builds its texts through this shared context, so the context is set
        // before any product is made.
        iapRepository.requestSubscriptionProducts { skuDetailsList ->
            SubscriptionProduct.context = activity
            // A product offered on its own (the sku extra) is shown alone, as the home screen offer
            val offered = skuDetailsList.filter { it.sku == sku }
            homeScreenOffer = offered.isNotEmpty()
            val products = (if (homeScreenOffer) offered else skuDetailsList).map { SubscriptionProduct(it, homeScreenOffer) }

            // Savings and the recommended price are measured against the shortest plan
            skuDetailsList.minByOrNull { SubscriptionUtils.parseSkuPeriodToDays(it.subscriptionPeriod) }?.let {
                // The baseline is the plan with the fewest days. A period that does not parse
                // counts as 0 days, so that plan becomes the baseline.
                val rrp = SubscriptionProduct(it)
                products.forEach { product ->
                    product.maybeSetSavingText(rrp.getPricePerDay())
                    product.maybeSetRRPText(rrp.priceText)
                }
            }
            // postValue may be called from any thread. The value reaches observers on the main
            // thread.
            subscriptionProducts.postValue(products)
        }
    }

    /**
     * Buys the package of the product; the package, then the store transaction, are posted once
     * the store has taken the payment.
     */
    fun purchaseProduct(skuDetails: SkuDetails) {
        // Offerings are fetched again for every purchase. The product is bought only if it is in
        // the current offering.
        Purchases.sharedInstance.getOfferingsWith(onError = { onError.value = it.message }, onSuccess = { offerings ->
            val pack = offerings.current?.availablePackages?.firstOrNull { it.product.sku == skuDetails.sku }
            if (pack == null) {
                // setValue has to run on the main thread, and these callbacks set values directly.
                onError.value = "${skuDetails.title} is not on sale"
                return@getOfferingsWith
            }
            Purchases.sharedInstance.purchasePackageWith(activity, pack,
                onError = { error, _ -> onError.value = error.message },
                onSuccess = { purchase, _ ->
                    onPackagePurchased.value = pack
                    onPurchaseSuccessful.value = purchase
                })
        })
    }

    /**
     * Registers the purchase with the server; null when the transaction is not for the package's
     * product.
     */
    fun requestPremiumSubscription(purchase: StoreTransaction, pack: Package): SubscribeRequest? {
        // When no request can be built, nothing is sent to the server.
        val request = iapRepository.createSubscribeRequest(StoreProductHelpers.getSkuDetails(pack.product), purchase, pack)
            ?: return null
        // The server's answer comes through onUserUpdated or onSubscriptionError, not through the
        // returned request.
        subscriptionRepository.requestSubscription(request)
        return request
    }

    /**
     * Registers the store account's newest purchase of a product on sale with the server, for
     * this account; without one, onError says so.
     */
    fun restorePurchases() {
        // Purchases are restored first, so that the customer info holds the store account's
        // transactions. The offerings then tell which of those are on sale.
        Purchases.sharedInstance.restorePurchasesWith(onError = { onError.value = it.message }, onSuccess = { customerInfo ->
            Purchases.sharedInstance.getOfferingsWith(onError = { onError.value = it.message }, onSuccess = { offerings ->
                val packages = offerings.current?.availablePackages.orEmpty()
                val (purchase, pack) = customerInfo.storeTransactions.asReversed().firstNotNullOfOrNull { purchase ->
                    packages.firstOrNull { it.product.sku == purchase.skus[0] }?.let { purchase to it }
                } ?: run {
                    // Also reached when there are transactions but none is for a package on sale.
                    // Only the first sku of each transaction is compared.
                    onError.value = activity.getString(R.string.subscribe_restore_nothing)
                    return@getOfferingsWith
                }
                iapRepository.createSubscribeRequest(StoreProductHelpers.getSkuDetails(pack.product), purchase, pack)
                    ?.let { subscriptionRepository.requestSubscriptionRestore(it) }
            })
        })
    }

    /**
     * The repository's LiveData reports on both new and restored subscriptions.
     */
    fun onUserUpdated(): LiveData<User> = subscriptionRepository.notifySubscriptionRetrieved()

    fun onSubscriptionError(): LiveData<SubscriptionRepository.ErrorType> = subscriptionRepository.notifyOnError()
}
