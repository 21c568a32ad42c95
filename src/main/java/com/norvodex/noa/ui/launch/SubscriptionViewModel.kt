/*
 * Turns repository notifications into the intent for the next screen. A promo-code notification is
 * tracked and its text is stored. Each retrieved user is then mapped through switchMap into an
 * intent for SubscriptionSuccessActivity, and that intent is posted to the single MediatorLiveData
 * the UI observes. requestApplyPromo should run before its notification arrives so the tracked
 * code matches. The promo text must also be stored before the user is retrieved, or the PROMO flow
 * is not chosen.
 */
package com.norvodex.noa.ui.launch

import android.content.Context
import android.content.Intent

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.norvodex.noa.config.constants.modes.SubscriptionSuccessMode
import com.norvodex.noa.data.repository.SubscriptionRepository
import com.norvodex.noa.data.shared_prefs.Settings
import com.norvodex.noa.data.shared_prefs.User
import com.norvodex.noa.tracking.Tracking
import com.norvodex.noa.ui.subscriptions.SubscriptionSuccessActivity

class SubscriptionViewModel(
    private val subscriptionRepository: SubscriptionRepository,
    private val tracking: Tracking,
    private val context: Context)
    : ViewModel() {

    /**
     * Code last passed to requestApplyPromo; it is read only when the applied notification fires,
     * for tracking.
     */
    private var promoCode = ""
    /**
     * Text from the repository's applied notification. A non-empty value makes the next user
     * retrieval pick PROMO and is passed on to the success intent.
     */
    private var promoCodeText: String? = null

    private val nextIntent = MediatorLiveData<Intent>()

    init {
        nextIntent.addSource(subscriptionRepository.notifyPromoCodeApplied(),
            object : Observer<String?> {
                override fun onChanged(promoCodeText: String?) {
                    // Location and IP are taken from the stored settings at the moment the
                    // notification arrives, not when the code was requested.
                    val settings = Settings.currentSettings(context)
                    tracking.trackPromoCodeApplied(promoCode, settings.latitude, settings.longitude, settings.ipAddress, true)
                    this@SubscriptionViewModel.promoCodeText = promoCodeText
                }
            })
        // Results are forwarded with postValue, so observers get them later on the main thread,
        // and values posted in quick succession may collapse to the last one.
        nextIntent.addSource(
            Transformations.switchMap(
                subscriptionRepository.notifySubscriptionRetrieved(),
                object : Function<User?, LiveData<Intent>> {
                    override fun apply(user: User?): MutableLiveData<Intent> {
                        val data = MutableLiveData<Intent>()
                        user?.let {
                            // A user who has not seen the subscription option yields a null
                            // intent, which is still forwarded to nextIntent.
                            if (!it.hasSeenSubscriptionOption()){
                                data.value = null
                            } else {
                                // The checks run in order: promo text, then corporate, then unable
                                // to subscribe. For example, a corporate user with promo text
                                // present gets PROMO. If none matches, data is never set and
                                // nothing is emitted.
                                var flowType: SubscriptionSuccessMode? = null
                                if (promoCodeText?.isNotEmpty() == true) {
                                    flowType = SubscriptionSuccessMode.PROMO
                                } else if (it.isCorporate()) {
                                    flowType = SubscriptionSuccessMode.CORPORATE
                                } else if (!it.canSubscribe()) {
                                    flowType = SubscriptionSuccessMode.PREMIUM
                                }
                                flowType?.let {
                                    data.value = SubscriptionSuccessActivity.newIntent(context, promoCodeText, flowType)
                                }
                            }
                        }
                        return data
                    }
                })
        ) { nextIntent.postValue(it) }
    }

    /**
     * The sources above are only observed while this mediator has an active observer, so the UI
     * must observe it for any intent to be produced.
     */
    fun notifyNextActivity() = nextIntent
    fun requestGetSubscription() = subscriptionRepository.requestGetUserInfo()
    fun onError() = subscriptionRepository.notifyOnError()

    /**
     * Storing the code first lets the applied-notification handler track the code that was sent.
     */
    fun requestApplyPromo(code: String) {
        this.promoCode = code
        return subscriptionRepository.requestApplyPromoCode(code)
    }
}
