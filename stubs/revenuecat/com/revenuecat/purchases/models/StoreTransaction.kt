// Stand-in for RevenueCat's purchases SDK (com.revenuecat:purchases 5.x), which is not served at that
// version here: a completed store purchase.
package com.revenuecat.purchases.models

import org.json.JSONObject

class StoreTransaction(
    val orderId: String?,
    val skus: List<String>,
    val purchaseTime: Long,
    val purchaseToken: String,
    val isAutoRenewing: Boolean?,
    val signature: String?,
    val originalJson: JSONObject
)
