package com.norvodex.noa.ui.subscriptions

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.norvodex.noa.config.constants.modes.SubscriptionSuccessMode
import com.norvodex.noa.data.repository.SubscriptionRepository
import com.norvodex.noa.data.shared_prefs.Settings
import com.norvodex.noa.data.shared_prefs.User
import com.norvodex.noa.tracking.Tracking
import com.norvodex.noa.ui.shared.utils.Helper

/**
 * The ViewModel for the subscription screen.
 * It is responsible for handling the business logic of the subscription screen.
 *
 * @property subscriptionRepository The repository for subscription-related data.
 * @property tracking The object for tracking user actions.
 * @property context The context used for settings and intents.
 */
class SubscriptionViewModel(
    private val subscriptionRepository: SubscriptionRepository,
    private val tracking: Tracking,
    private val context: Context
) : ViewModel() {

    private val nextIntent = MediatorLiveData<Intent>()
    private var promoCode: String = ""
    private var promoCodeText: String? = null
    private var shouldShowSuccessScreen: Boolean = false

    init {
        // Track an applied promo code and remember the text returned for it
        nextIntent.addSource(this.subscriptionRepository.notifyPromoCodeApplied()) {
            val settings = Settings.currentSettings(context)
            // The code saved by requestApplyPromo is sent with the stored location and IP address;
            // the last argument is always true here.
            tracking.trackPromoCodeApplied(
                promoCode,
                settings.latitude,
                settings.longitude,
                settings.ipAddress,
                true
            )

            promoCodeText = it
        }

        // Map the retrieved user to the intent of the next screen
        nextIntent.addSource(Transformations.switchMap(this.subscriptionRepository.notifySubscriptionRetrieved()) { user: User? ->
            val liveData: MutableLiveData<Intent?> = MutableLiveData()

            // A null user leaves the new LiveData without a value, so nothing reaches the next
            // intent.
            user?.let {
                if (user.hasSeenSubscriptionOption()) {
                    var mode: SubscriptionSuccessMode? = null

                    // there was a promo code
                    if (promoCodeText.isNullOrEmpty().not()) {
                        mode = SubscriptionSuccessMode.PROMO
                    } else if (user.isCorporate) {
                        mode = SubscriptionSuccessMode.CORPORATE
                    } else if (user.isFreeTrial) {
                        mode = SubscriptionSuccessMode.FREE_TRIAL
                    } else if (!user.canSubscribe()) {
                        mode = SubscriptionSuccessMode.PREMIUM
                    }

                    mode?.let {
                        liveData.value = SubscriptionSuccessActivity.newIntent(context, promoCodeText, it)
                    } ?: run {
                        liveData.value = Intent(context, Helper().getNewNextLaunchActivity(user))
                    }
                } else {
                    liveData.value = null
                }
            }

            liveData
        }) {
            // The switchMap result holds null when the user has not yet seen the subscription
            // option, and that null is forwarded here too, so observers of the next intent must
            // accept null.
            nextIntent.postValue(it)
        }
    }

    fun notifyNextActivity(): MediatorLiveData<Intent> {
        return nextIntent
    }

    fun onError(): MutableLiveData<SubscriptionRepository.ErrorType> {
        return subscriptionRepository.notifyOnError()
    }

    fun requestApplyPromo(code: String) {
        // Kept so the applied-promo callback can track which code was sent.
        this.promoCode = code
        shouldShowSuccessScreen = true
        subscriptionRepository.requestApplyPromoCode(code)
    }

    fun requestEnableFreeTrial() {
        shouldShowSuccessScreen = false
        subscriptionRepository.requestEnableFreeTrial()
    }

    fun requestGetSubscription() {
        subscriptionRepository.requestGetUserInfo()
    }
}
