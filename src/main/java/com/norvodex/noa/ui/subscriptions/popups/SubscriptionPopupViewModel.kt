package com.norvodex.noa.ui.subscriptions.popups

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.norvodex.noa.data.repository.IAPRepository
import com.norvodex.noa.ui.subscriptions.models.SubscriptionProduct

class SubscriptionPopupViewModel(
    private val iapRepository: IAPRepository
) : ViewModel() {


    // live data
    private val onMonthlyProductRetrieved = MutableLiveData<SubscriptionProduct>()


    // Subscription products from google
    fun requestMonthlyProduct() {
        // The products arrive through the callback; the result is posted so observers get it on
        // the main thread.
        iapRepository.requestSubscriptionProducts { subscriptionProducts ->
            if (subscriptionProducts.isEmpty()) {
                return@requestSubscriptionProducts
            }

            // first throws NoSuchElementException when no product title contains "Monthly", and the
            // match is case-sensitive.
            val monthly = subscriptionProducts.first { it.title.contains("Monthly") }
            onMonthlyProductRetrieved.postValue(SubscriptionProduct(monthly, false))
        }
    }


    // Live Data
    // =========

    fun onMonthlyProductRetrieved(): MutableLiveData<SubscriptionProduct> {
        return onMonthlyProductRetrieved
    }
}
