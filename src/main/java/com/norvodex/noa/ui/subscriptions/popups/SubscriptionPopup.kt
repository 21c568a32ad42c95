/*
 * Loads the monthly subscription product through a view model and turns it into a price line that
 * subclasses can observe. Once the activity is created, the popup observes the view model's
 * product LiveData for as long as its view lives. Each non-null product is stored and formatted
 * into a free-trial price sentence. Subclasses call requestMonthlyProduct to start the fetch, and
 * only after onActivityCreated, because the view model is assigned there. Until a product arrives,
 * getMonthlySkuPurchase returns null.
 */
package com.norvodex.noa.ui.subscriptions.popups

import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.norvodex.noa.data.models.SkuPurchase
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.ui.shared.extensions.SlidingDialogFragment
import com.norvodex.noa.ui.shared.utils.ViewModelFactory
import com.norvodex.noa.ui.subscriptions.models.SubscriptionProduct

/**
 * Base popup that loads the monthly subscription product and exposes its price text
 */
open class SubscriptionPopup : SlidingDialogFragment() {


    private lateinit var viewModel: SubscriptionPopupViewModel
    private val onMonthlyPriceTextRetrieved = MutableLiveData<String>()
    /**
     * Stays null until the first product is observed, so purchases cannot be built before then.
     */
    private var monthlyProduct: SubscriptionProduct? = null


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViewModel()
    }

    private fun setupViewModel() {
        viewModel = ViewModelFactory().setupSubscriptionPopupViewModel(requireActivity())

        // Monthly Subscription Product is retrieved from Google Play
        viewModel.onMonthlyProductRetrieved().observe(viewLifecycleOwner) { monthlyProduct ->
            monthlyProduct?.let {
                this.monthlyProduct = it
                setupMonthlyPriceText(it)
            }
        }
    }


    private fun setupMonthlyPriceText(monthlyProduct: SubscriptionProduct) {
        val freeTrialDays = monthlyProduct.freeTrialDays
        val priceText = monthlyProduct.priceText
        // For example, 7 trial days and price text "$4.99" give "7-days free, then $4.99".
        onMonthlyPriceTextRetrieved.value = "$freeTrialDays-days free, then $priceText"
    }


    // Methods for subclasses
    // ======================

    protected fun getMonthlySkuPurchase(screenInfo: ScreenInfo): SkuPurchase? {
        val skuDetails = monthlyProduct?.skuDetails ?: return null
        return SkuPurchase(skuDetails, screenInfo)
    }

    /**
     * Calling this before onActivityCreated throws, because the lateinit view model is not yet
     * set.
     */
    protected fun requestMonthlyProduct() {
        viewModel.requestMonthlyProduct()
    }

    protected fun onMonthlyPriceTextRetrieved(): MutableLiveData<String> {
        return onMonthlyPriceTextRetrieved
    }
}
