/*
 * Wraps the AppsFlyer SDK for install attribution and event logging. setup must be called first:
 * it holds sessions until a customer user ID is known, initialises the SDK with a conversion
 * listener, starts the SDK and then sets the ID. setCustomerUserID picks between the signed-in
 * user's server ID and the Mixpanel distinct ID. Each track method builds a property map and logs
 * one named event through the application context; sign-up and login share the property map built
 * from the stored user.
 */
package com.norvodex.noa.util

import android.content.Context
import android.util.Log

import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.norvodex.noa.config.constants.General
import com.norvodex.noa.config.constants.tracking.appsflyer.AppsFlyerEventName
import com.norvodex.noa.config.constants.tracking.appsflyer.AppsFlyerPropertyName
import com.norvodex.noa.data.models.requestmodels.SubscribeRequest
import com.norvodex.noa.data.shared_prefs.User

import java.util.HashMap

class AppsFlyerManager(private val context: Context) {

	fun setup() {
		// set waitForCustomerId true, add before SDK init
		AppsFlyerLib.getInstance().waitForCustomerUserId(true)
		// Each listener callback only writes to Logcat; no conversion data is kept.
		AppsFlyerLib.getInstance().init(DEV_KEY, object : AppsFlyerConversionListener {
			override fun onConversionDataSuccess(conversionDataMap: MutableMap<String, Any>?) {
				conversionDataMap?.map {
					Log.i(TAG, "conversion_attribute:  ${it.key} = ${it.value}")
				}
			}

			override fun onConversionDataFail(errorMessage: String?) {
				Log.e(TAG, "error onAttributionFailure :  $errorMessage")
			}

			override fun onAppOpenAttribution(attributionData: MutableMap<String, String>?) {
				attributionData?.map {
					Log.d(TAG, "onAppOpen_attribute: ${it.key} = ${it.value}")
				}
			}

			override fun onAttributionFailure(errorMessage: String?) {
				Log.e(TAG, "error onAttributionFailure :  $errorMessage")
			}
		}, context)

		AppsFlyerLib.getInstance().start(context)
		// Runs after start; because waiting for the customer ID is enabled, the session is logged
		// by setCustomerIdAndLogSession here.
		setCustomerUserID()
	}

	/**
	 * Reads the stored user afresh on every call, so it can be called again when the sign-in state
	 * changes.
	 */
	fun setCustomerUserID() {
		val user = User.currentUser(context)
		if (!user.isSignedIn) {
			// If no Mixpanel instance is returned, the method exits without setting any customer
			// ID.
			val mixpanel = MixpanelAPI.getInstance(context, "YOUR_MIXPANEL_TOKEN") ?: return
			// Get the distinct id stored in Mixpanel as to link AppsFlyer and Mixpanel
			AppsFlyerLib.getInstance().setCustomerIdAndLogSession(mixpanel.distinctId, context)
		} else {
			AppsFlyerLib.getInstance().setCustomerIdAndLogSession(user.serverID, context)
		}
	}

	fun getAppsFlyerUID(): String {
		val appsFlyerUID = AppsFlyerLib.getInstance().getAppsFlyerUID(context)
		// Returns an empty string when the SDK has no UID yet.
		return appsFlyerUID ?: ""
	}

	fun trackSignup() {
		val eventValues = getAuthenticationProperties()
		AppsFlyerLib.getInstance()?.logEvent(context.applicationContext, AppsFlyerEventName.APP_SIGN_UP.value, eventValues)
	}

	fun trackLogin() {
		val eventValues = getAuthenticationProperties()
		AppsFlyerLib.getInstance()?.logEvent(context.applicationContext, AppsFlyerEventName.APP_LOG_IN.value, eventValues)
	}

	fun trackSubscribe(product: SubscribeRequest) {
		val eventValues: MutableMap<String, Any> = HashMap()
		eventValues[AppsFlyerPropertyName.PLATFORM.value] = General.ANDROID.value
		eventValues[AppsFlyerPropertyName.PRODUCT_ID.value] = product.productId
		eventValues[AppsFlyerPropertyName.PRICE.value] = product.cost
		// Converts micros to whole currency units, e.g. 4990000 micros becomes 4.99.
		eventValues[AppsFlyerPropertyName.PRICE_VALUE.value] = product.costAmountMicros / 1000000.0
		// For example, a subscriptionPeriod of 30 becomes "30 days".
		eventValues[AppsFlyerPropertyName.PERIOD.value] = "${product.subscriptionPeriod} days"
		eventValues[AppsFlyerPropertyName.CURRENCY_CODE.value] = product.costCurrencyCode
		eventValues[AppsFlyerPropertyName.FREE_TRIAL_DAYS.value] = product.freeTrialPeriod
		eventValues[AppsFlyerPropertyName.FREE_TRIAL_END_DATE.value] = product.trialTimeExpiry
		eventValues[AppsFlyerPropertyName.SUBSCRIPTION_END_DATE.value] = product.nextRenewDate

		AppsFlyerLib.getInstance()?.logEvent(context.applicationContext, AppsFlyerEventName.APP_SUBSCRIBE.value, eventValues)
	}

	/**
	 * Platform is always added; ID, first name and email are added only when non-null, so the map
	 * holds one to four entries and the null checks keep the !! calls from throwing.
	 */
	private fun getAuthenticationProperties(): HashMap<String, Any> {
		val user = User.currentUser(context)
		val eventValues = hashMapOf<String, Any>()

		eventValues[AppsFlyerPropertyName.PLATFORM.value] = General.ANDROID.value
		if (null != user.serverID) eventValues[AppsFlyerPropertyName.ID.value] = user.serverID!!
		if (null != user.firstName) eventValues[AppsFlyerPropertyName.FIRST_NAME.value] = user.firstName!!
		if (null != user.email) eventValues[AppsFlyerPropertyName.EMAIL.value] = user.email!!

		return eventValues
	}

	companion object {
		/**
		 * Used as the Logcat tag by the conversion listener.
		 */
		internal const val TAG = "AppsFlyerManager"
		private const val DEV_KEY = "YOUR_APPSFLYER_DEV_KEY"
	}
}
