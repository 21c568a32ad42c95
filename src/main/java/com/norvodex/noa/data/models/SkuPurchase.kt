/*
 * Pairs a billing SkuDetails with a tracking ScreenInfo as one value.
 */
package com.norvodex.noa.data.models

import com.android.billingclient.api.SkuDetails
import com.norvodex.noa.tracking.ScreenInfo

data class SkuPurchase(
        val skuDetails: SkuDetails,
        val screenInfo: ScreenInfo
)
