package com.norvodex.noa.data.models.requestmodels

/**
 * A store purchase registered with the backend (subscribe or restore).
 */
data class SubscribeRequest(
    val userId: String?,
    val productId: String,
    val type: String,
    val purchaseOrderId: String,
    val purchaseTime: Long,
    val purchaseToken: String,
    val cost: String,
    val costAmountMicros: Long,
    val costCurrencyCode: String,
    val originalCost: String,
    val originalCostAmountMicros: Long,
    val title: String,
    val description: String,
    val subscriptionPeriod: Int,
    val freeTrialPeriod: Int,
    val trialTimeExpiry: String,
    val nextRenewDate: String,
    val introductoryPrice: String,
    val introductoryPriceAmountMicros: Long,
    val introductoryPricePeriod: Int,
    val introductoryPriceCycles: Int,
    val revenueCatPackageType: String,
    val isAutoRenewing: Boolean,
    val originalJson: String,
    val signature: String
)
