/*
 * Turns RevenueCat purchase data into the app's subscription records. One method lists the store
 * products of the current offering. The other checks a finished transaction against product
 * details the caller kept, then builds a SubscribeRequest from both. The trial and renewal dates
 * in that request are computed from the device clock at the moment of the call.
 */
package com.norvodex.noa.data.repository

import android.app.Activity
import com.android.billingclient.api.SkuDetails
import com.norvodex.noa.data.models.requestmodels.SubscribeRequest
import com.norvodex.noa.data.shared_prefs.User
import com.norvodex.noa.ui.shared.utils.DateUtils
import com.norvodex.noa.ui.subscriptions.SubscriptionUtils
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.models.StoreProductHelpers
import com.revenuecat.purchases.models.StoreTransaction
import java.util.Calendar

/**
 * The activity is used only to look up the current User, whose serverID goes into each request.
 */
class IAPRepository(private val activity: Activity) {

    /**
     * Reports SkuDetails for every package in the current offering. The list stays empty when
     * there is no current offering or it has no packages. On an error onResult is never called, so
     * callers cannot rely on always getting a callback.
     */
    fun requestSubscriptionProducts(onResult: (List<SkuDetails>) -> Unit) {
        var productList = emptyList<SkuDetails>()
        Purchases.sharedInstance.getOfferingsWith(onError = {}, onSuccess = { offerings ->
            val current = offerings.current
            if (current != null) {
                current.availablePackages.let { packages ->
                    if (packages.isNotEmpty())
                        productList = packages.map {
                            StoreProductHelpers.getSkuDetails(it.product)
                        }
                }
            }
            onResult(productList)
        })
    }

    fun createSubscribeRequest(
        purchasedSkuDetails: SkuDetails?,
        purchase: StoreTransaction,
        packagePurchased: Package
    ): SubscribeRequest? {
        if (purchasedSkuDetails == null)
            return null
        // Rejects a transaction for a different product; only the transaction's first sku is
        // compared.
        if (purchasedSkuDetails.sku != purchase.skus[0])
            return null

        // Inside this receiver, the user's serverID becomes the request's userId.
        return with(User.currentUser(activity)) {
            val subscriptionPeriodDays =
                SubscriptionUtils.parseSkuPeriodToDays(purchasedSkuDetails.subscriptionPeriod)
            val freeTrialPeriodDays =
                SubscriptionUtils.parseSkuPeriodToDays(purchasedSkuDetails.freeTrialPeriod)
            // Trial end is now plus the trial length, so a 7-day trial bought today ends 7 days
            // from now; with no trial it stays at the current time.
            val trialExpiredDate = Calendar.getInstance().apply {
                add(Calendar.DAY_OF_YEAR, freeTrialPeriodDays)
            }
            // The trial string is formatted before the next step mutates this same Calendar;
            // formatting it later would report the renewal date instead.
            val trialEnd = if (freeTrialPeriodDays == 0) "No Free Trial"
            else
                DateUtils().getDateAsString("yyyy-MM-dd HH:mm:ss", trialExpiredDate)
            // Renewal follows the end of the free trial
            val renewDate = trialExpiredDate.apply {
                // apply changes trialExpiredDate itself, and renewDate is that same object. With a
                // 7-day trial and a 30-day period, renewal therefore lands 37 days from now.
                add(Calendar.DAY_OF_YEAR, subscriptionPeriodDays)
            }
            // Periods are sent as day counts rather than the store's period strings, and the order
            // id and original JSON are sent as strings.
            val subscribeRequest = SubscribeRequest(
                userId = serverID,
                productId = purchasedSkuDetails.sku,
                type = purchasedSkuDetails.type,
                purchaseOrderId = purchase.orderId.toString(),
                purchaseTime = purchase.purchaseTime,
                purchaseToken = purchase.purchaseToken,
                cost = purchasedSkuDetails.price,
                costAmountMicros = purchasedSkuDetails.priceAmountMicros,
                costCurrencyCode = purchasedSkuDetails.priceCurrencyCode,
                originalCost = purchasedSkuDetails.originalPrice,
                originalCostAmountMicros = purchasedSkuDetails.originalPriceAmountMicros,
                title = purchasedSkuDetails.title,
                description = purchasedSkuDetails.description,
                subscriptionPeriod = subscriptionPeriodDays,
                freeTrialPeriod = freeTrialPeriodDays,
                trialTimeExpiry = trialEnd,
                nextRenewDate = DateUtils().getDateAsString(
                    "yyyy-MM-dd HH:mm:ss",
                    renewDate
                ),
                introductoryPrice = purchasedSkuDetails.introductoryPrice,
                introductoryPriceAmountMicros = purchasedSkuDetails.introductoryPriceAmountMicros,
                introductoryPricePeriod = SubscriptionUtils.parseSkuPeriodToDays(
                    purchasedSkuDetails.introductoryPricePeriod
                ),
                introductoryPriceCycles = purchasedSkuDetails.introductoryPriceCycles,
                revenueCatPackageType = packagePurchased.identifier,
                isAutoRenewing = purchase.isAutoRenewing!!,
                originalJson = purchase.originalJson.toString(),
                signature = purchase.signature!!
            )
            subscribeRequest
        }
    }
}
