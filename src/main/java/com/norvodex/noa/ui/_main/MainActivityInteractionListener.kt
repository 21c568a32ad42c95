package com.norvodex.noa.ui._main

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.norvodex.noa.data.models.SkuPurchase
import com.norvodex.noa.tracking.Tracking

/**
 * What the screens hosted by the main activity ask of it.
 */
interface MainActivityInteractionListener {

    fun tracking(): Tracking

    fun activity(): Activity

    fun lifecycleOwner(): LifecycleOwner

    // region subscriptions
    fun purchaseProduct(skuPurchase: SkuPurchase)
    // endregion
}
