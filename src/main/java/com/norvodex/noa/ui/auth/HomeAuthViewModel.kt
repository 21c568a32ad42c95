package com.norvodex.noa.ui.auth

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.norvodex.noa.data.repository.ClientInfoRepository
import com.norvodex.noa.data.repository.SubscriptionRepository
import com.norvodex.noa.tracking.Tracking

/**
 * The welcome screen's look-up of a promo code for the network the device is on (an airport's,
 * an employer's...).
 */
class HomeAuthViewModel(
    private val clientInfoRepository: ClientInfoRepository,
    private val subscriptionRepository: SubscriptionRepository,
    private val tracking: Tracking
) : ViewModel() {

    /**
     * Declared above init because init registers it, and properties are initialised in declaration
     * order. Above init it is still null.
     */
    private val ipAddressObserver = Observer<String> { ipAddress ->
        subscriptionRepository.requestPromoCode(ipAddress)
    }

    /**
     * The mediator listens to the repository only while notifyPromoCodeRetrieved has an active
     * observer.
     */
    private val promoCodeRetrieved = MediatorLiveData<String>().apply {
        // The server answers an empty code when it has none for the address: only a code is
        // passed on.
        addSource(subscriptionRepository.notifyPromoCodeRetrieved()) { code ->
            if (!code.isNullOrEmpty()) value = code
        }
    }

    init {
        // Observed without a lifecycle owner, so it keeps running until onCleared removes it.
        clientInfoRepository.notifyIpAddressRetrieved().observeForever(ipAddressObserver)
    }

    /**
     * Asks the server for a promo code for the device's address, first asking for the address
     * when none is stored yet.
     */
    fun requestGetPromoCode() {
        val ipAddress = clientInfoRepository.storedIpAddress()
        // An empty address means none is stored yet. The code is then requested by
        // ipAddressObserver once the address arrives.
        if (ipAddress.isEmpty()) {
            clientInfoRepository.requestClientInfo()
        } else {
            subscriptionRepository.requestPromoCode(ipAddress)
        }
    }

    fun notifyPromoCodeRetrieved(): LiveData<String> = promoCodeRetrieved

    override fun onCleared() {
        super.onCleared()
        // Pairs with the observeForever in init.
        clientInfoRepository.notifyIpAddressRetrieved().removeObserver(ipAddressObserver)
    }
}
