package com.norvodex.noa.ui._main

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import com.norvodex.noa.R
import com.norvodex.noa.data.models.SkuPurchase
import com.norvodex.noa.data.network.RetrofitClient
import com.norvodex.noa.data.repository.IAPRepository
import com.norvodex.noa.data.repository.SubscriptionRepository
import com.norvodex.noa.data.shared_prefs.User
import com.norvodex.noa.tracking.Tracking
import com.norvodex.noa.ui.subscriptions.SubscribeViewModel
import com.norvodex.noa.ui.subscriptions.subscribe_popup.SubscribePopupErrorFragment
import com.norvodex.noa.util.AppsFlyerManager

/**
 * The main screen: hosts the app's screens above the bottom navigation.
 */
class MainActivity : AppCompatActivity(), MainActivityInteractionListener {

    private lateinit var tracking: Tracking

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        tracking = Tracking.newInstance(this)
    }

    // region MainActivityInteractionListener
    override fun tracking(): Tracking = tracking

    override fun activity(): Activity = this

    override fun lifecycleOwner(): LifecycleOwner = this
    // endregion

    // region subscriptions
    private var subscribeViewModel: SubscribeViewModel? = null
    private var skuPurchase: SkuPurchase? = null

    /**
     * Buys the product through the store, then registers the purchase with the server; a failed
     * purchase shows the error popup.
     */
    override fun purchaseProduct(skuPurchase: SkuPurchase) {
        this.skuPurchase = skuPurchase
        (subscribeViewModel ?: setupSubscribeViewModel()).purchaseProduct(skuPurchase.skuDetails)
    }

    private fun setupSubscribeViewModel(): SubscribeViewModel {
        val user = User.currentUser(this)
        val api = RetrofitClient().buildClient(RetrofitClient.BASE_URL, user.basicAuthToken)
        val viewModel = SubscribeViewModel(SubscriptionRepository(api, user), IAPRepository(this), this)
        viewModel.onPurchaseSuccessful.observe(this) { purchase ->
            val request = viewModel.requestPremiumSubscription(purchase, viewModel.onPackagePurchased.value!!) ?: return@observe
            tracking.trackSubscriptionComplete(request, skuPurchase!!.screenInfo)
            AppsFlyerManager(this).trackSubscribe(request)
        }
        viewModel.onError.observe(this) { message -> message?.let { showSubscriptionError(it) } }
        viewModel.onSubscriptionError().observe(this) {
            showSubscriptionError(getString(R.string.subscribe_popup_error_subscription_paragraph))
        }
        subscribeViewModel = viewModel
        return viewModel
    }

    private fun showSubscriptionError(message: String) {
        SubscribePopupErrorFragment.newInstance(message).show(supportFragmentManager, "SubscribePopupErrorFragment")
    }
    // endregion
}
