/*
 * Talks to the account and subscription endpoints of the server API and reports results through
 * LiveData observers. Each request method launches a GlobalScope coroutine on the main dispatcher,
 * awaits a Retrofit Response, and on success either posts a value or copies server data into the
 * shared User object. Failures post an ErrorType to onError. The subscription, free-trial and
 * promo-apply flows then call requestGetUserInfo, so the User and notifySubscriptionRetrieved end
 * up matching the server's state.
 */
package com.norvodex.noa.data.repository

import androidx.lifecycle.MutableLiveData
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.norvodex.noa.data.models.requestmodels.PromoCodePostRequest
import com.norvodex.noa.data.models.requestmodels.SubscribeRequest
import com.norvodex.noa.data.network.API
import com.norvodex.noa.data.network.TimestampToDateAdapter
import com.norvodex.noa.data.shared_prefs.User
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.Response

class SubscriptionRepository(
        private var api: API,
        private val currentUser: User) {


    /**
     * Each coroutine reads this property only when it reaches its API call, so a swap affects
     * every request made from then on.
     */
    fun updateAPI(api: API) {
        this.api = api
    }

    /**
     * These are only assigned inside Dispatchers.Main coroutines, so setting value directly runs
     * on the main thread, as MutableLiveData requires.
     */
    private val notifySubscriptionRetrieved = MutableLiveData<User>()
    private val notifyPromoCodeRetrieved = MutableLiveData<String>()
    private val notifyPromoCodeApplied = MutableLiveData<String>()
    private val notifySubscriptionApplied = MutableLiveData<Boolean>()
    private val onError = MutableLiveData<ErrorType>()

    fun requestGetUserInfo() {
        GlobalScope.launch ( Dispatchers.Main ) {
            try {
                // A response that is not successful, or that has no body, posts nothing at all,
                // neither data nor an error.
                val response = api.getUserInfo().await()
                if ( response.isSuccessful && response.body() != null) {
                    handleSubscriptionInfoResponse(response.body()!!)
                }

            } catch (e: Exception) {
                e.printStackTrace()
                onError.value = ErrorType.PROMO
            }
        }
    }

    fun requestPromoCode(ip: String?) {
        GlobalScope.launch ( Dispatchers.Main ) {
            try {
                val response = api.getPromoCode(ip).await()
                if ( response.isSuccessful && response.body() != null ) {
                    // Reads data.code. If the key is missing, the user's stored promo code is
                    // overwritten with "".
                    val value = handlePromoCodeResponse(response.body()!!, "code")
                    currentUser.promoCode = value
                    notifyPromoCodeRetrieved.value = value
                } else {
                    onError.value = ErrorType.PROMO
                }
            } catch (e: Exception) {
                e.printStackTrace()
                onError.value = ErrorType.PROMO
            }
        }

    }

    fun requestApplyPromoCode(code: String?) {
        GlobalScope.launch( Dispatchers.Main) {
            try {
                val request = PromoCodePostRequest(code)
                val response = api.applyPromoCode(request).await()
                if ( response.isSuccessful && response.body() != null ) {
                    // Reads data.text, the server's message for the applied code, or "" when it is
                    // absent.
                    notifyPromoCodeApplied.value = handlePromoCodeResponse(response.body(), "text")
                } else {
                    onError.value = ErrorType.PROMO
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.invokeOnCompletion {
            requestGetUserInfo()
        }
    }

    /**
     * Starts the account's free trial on the server, then refreshes the user info.
     */
    fun requestEnableFreeTrial() {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val response = api.enableFreeTrial().await()
                // Only the status matters here, so the body is not inspected.
                if ( response.isSuccessful ) {
                    requestGetUserInfo()
                } else {
                    onError.value = ErrorType.FREE_TRIAL
                }
            } catch (e: Exception) {
                e.printStackTrace()
                onError.value = ErrorType.FREE_TRIAL
            }
        }
    }

    fun requestSubscription(request: SubscribeRequest) {
        requestSubscription(request, false)
    }

    fun requestSubscriptionRestore(request: SubscribeRequest) {
        requestSubscription(request, true)
    }

    private fun requestSubscription(request: SubscribeRequest, restore: Boolean) {
        // Both branches are handled the same way; restore only chooses which endpoint is called.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val response: Response<JsonObject>
                if (restore) response = api.restoreSubscription(request).await()
                else response = api.subscribe(request).await()

                if ( response.isSuccessful ) {
                    // This launches a separate coroutine without waiting for it, so
                    // notifySubscriptionApplied fires before the refreshed user info arrives.
                    requestGetUserInfo()
                    notifySubscriptionApplied.value = true
                } else {
                    onError.value = ErrorType.SUBSCRIPTION
                }
            } catch (e: Exception) {
                onError.value = ErrorType.SUBSCRIPTION
                e.printStackTrace()
            }
        }
    }

    // returns the value stored under the given key in the response's data object, or "" if absent
    private fun handlePromoCodeResponse(response: JsonObject?, key: String): String {
        if ( response != null ) {
            if ( response.has("data") ) {
                val data = response.get("data").asJsonObject
                if ( data.has( key ) ) {
                    return data[key].asString
                }
            }
        }
        return ""
    }

    // copies the subscription info from the response into the current user and notifies observers
    private fun handleSubscriptionInfoResponse( response: JsonObject) {
        // Without a data object, the user is left unchanged and no observer is notified.
        if ( !response.has("data") ) return

        val data = response.get("data").asJsonObject
        // The Gson instance is built with TimestampToDateAdapter registered for Date, so the date
        // fields of the db User are parsed from timestamps.
        val gson = GsonBuilder().registerTypeAdapter(Date::class.java, TimestampToDateAdapter()).create()

        val user = gson.fromJson(data, com.norvodex.noa.data.db.User::class.java)
        currentUser.setIsFreeTrial(user.isFreeTrial)
        currentUser.subscriptionName = user.subscriptionName
        currentUser.accountType = user.type
        currentUser.setHasUnlimitedListens(user.canListen)
        currentUser.setHasAds(user.hasAds)
        currentUser.listensBeforeAd = 2
        currentUser.setCanSubscribe(user.canSubscribe)
        currentUser.setCanListen(user.canListen)
        currentUser.setIsCorporate(user.isCorporate)
        currentUser.corporateId = user.company?.id
        // A null listenBalance is stored as a balance of 0.
        currentUser.balance = user.listenBalance?.toLong() ?: 0L
        currentUser.setSeenSubscriptionOption(user.hasChosenSubscription)
        // False when subscriptionName is null; otherwise true only if the name contains "Airport",
        // case-sensitive.
        currentUser.setIsDaa(user.subscriptionName?.contains("Airport") == true)
        // Null names are stored as empty strings, so readers of these fields never get null.
        currentUser.firstName = user.firstName ?: ""
        currentUser.lastName = user.lastName ?: ""
        currentUser.effectiveSubscriptionStatus = user.effectiveSubscriptionStatus
        currentUser.detailedSubscriptionStatus = user.detailedSubscriptionStatus
        currentUser.uuid = user.uuid
        currentUser.hasHardPaywall = user.hasHardPaywall

        // Observers receive the same shared User instance each time, already updated in place.
        notifySubscriptionRetrieved.value = currentUser

    }

    fun notifySubscriptionRetrieved(): MutableLiveData<User> {
        return notifySubscriptionRetrieved
    }

    fun notifyPromoCodeRetrieved(): MutableLiveData<String> {
        return notifyPromoCodeRetrieved
    }

    fun notifyPromoCodeApplied(): MutableLiveData<String> {
        return notifyPromoCodeApplied
    }

    fun notifySubscriptionApplied(): MutableLiveData<Boolean> {
        return notifySubscriptionApplied
    }

    fun notifyOnError(): MutableLiveData<ErrorType> {
        return onError
    }

    /**
     * The value posted to onError names the flow that failed.
     */
    enum class ErrorType {
        FREE_TRIAL, PROMO, SUBSCRIPTION
    }

}
