/*
 * Turns a Play Billing SkuDetails into the display strings for one subscription offer: trial,
 * title, price, introductory price, cancellation date and price after the intro. Every
 * constructor-time value is computed once from skuDetails, using SubscriptionUtils to parse the
 * ISO-style period fields and the shared companion context for localized strings. The context must
 * be assigned before any instance is built, or the resource-based texts come out empty or null.
 * The saving and recommended-price texts stay null until the caller runs maybeSetSavingText or
 * maybeSetRRPText.
 */
package com.norvodex.noa.ui.subscriptions.models

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import com.android.billingclient.api.SkuDetails
import com.norvodex.noa.R
import com.norvodex.noa.ui.shared.utils.TextUtils
import com.norvodex.noa.ui.subscriptions.SubscriptionUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.roundToInt

class SubscriptionProduct(
    val skuDetails: SkuDetails,
    private val isHomeScreenOffer: Boolean? = null
) {

    companion object {
        /**
         * Shared by every instance and read during construction, so it must be set first.
         */
        var context: Context? = null
        const val MICROS_TO_DECIMAL_FACTOR: Double = 1000000.0
    }

    private val sku: String = skuDetails.sku
    /**
     * Initializers run top to bottom, so getPriceAfterIntro can read priceText only because
     * priceText is declared above it.
     */
    var trialText: Spannable? = getTrial()
    val titleText: String = getTitle()
    val priceText: String = getPrice()
    var introductoryPriceText: String? = getIntroductoryPrice()
    var cancellationText: Spannable? = getCancellation()
    var priceAfterIntroText: String? = getPriceAfterIntro()
    var savingText: String? = null
    var rrpPriceText: String? = null
    var freeTrialDays: Int? = getTrialDays()
    private val numericPriceValue: Double = getNumericPrice()
    private val subscriptionLengthDays: Int = getSubscriptionLength()

    private fun getTrial (): Spannable? {
        val sub = SubscriptionUtils.parseSkuPeriod(skuDetails.freeTrialPeriod, true)
        if (sub != null) {
            val str = "Get $sub free"
            return SpannableString(str)
        }
        return null
    }

    private fun getTitle (): String {
        if (isHomeScreenOffer == true) {
            // Home-screen offers use one shared header regardless of sku, and a missing context
            // yields an empty title.
            return context?.resources?.getString(R.string.subscribe_card_header_exclusive) ?: ""
        }
        val title = when (sku) {
            "noa_premium_monthly_1_week_trial_2021" -> context?.resources?.getString(R.string.subscribe_activity_monthly)
            "noa_premium_annual_1_week_trial_2021" -> context?.resources?.getString(R.string.subscribe_activity_annual)
            "noa_premium_annual_2_week_trial" -> context?.resources?.getString(R.string.subscribe_activity_annual)
            "noa_premium_monthly_student_1_week_trial_2021" -> context?.resources?.getString(R.string.subscribe_activity_monthly_student)
            "noa_premium_monthly_1_week_trial" -> context?.resources?.getString(R.string.subscribe_activity_monthly)
            "noa_monthly_subscription_5.99_no_trial" -> context?.resources?.getString(R.string.subscribe_activity_premium_monthly)
            "noa_annual_subscription_59.99_trial" -> context?.resources?.getString(R.string.subscribe_activity_annual)
            "noa_annual_subscription_59.99_2_month_trial" -> context?.resources?.getString(R.string.subscribe_activity_annual)
            "noa_monthly_subscription_9.99_no_trial" -> context?.resources?.getString(R.string.subscribe_activity_monthly)
            "noa_monthly_subscription_99_cent" -> context?.resources?.getString(R.string.subscribe_activity_3_month_title)
            else -> return ""
        }
        // A known sku still yields "" when context is null, because the resource lookup returns
        // null.
        return title ?: ""
    }

    private  fun getPrice (): String {
        val duration = SubscriptionUtils.parseSkuPeriod(skuDetails.subscriptionPeriod, false)
        // When the period can't be parsed, the fallback text gives, for example, "2.99/ billing
        // period".
        val subscriptionTerm = duration ?: " billing period"

        // Example: 2.99/month
        return skuDetails.price + "/" + subscriptionTerm
    }

    private fun getIntroductoryPrice (): String? {
        val introPeriod = SubscriptionUtils.parseSkuPeriod(skuDetails.introductoryPricePeriod, false)

        if (introPeriod != null) {
            val cycles  = SubscriptionUtils.parseIntroductoryCycles(skuDetails.introductoryPricePeriod, skuDetails.introductoryPriceCycles)
            // Example: 0.99/month for first month
            return skuDetails.introductoryPrice + "/" + introPeriod + " for " + cycles
        }
        return null
    }

    private fun getCancellation (): Spannable? {
        val days = SubscriptionUtils.parseSkuPeriodToDays(skuDetails.freeTrialPeriod)

        // A trial length of zero days means there is no trial, so no cancellation notice is shown.
        if (days == 0)
            return null

        val calendar = Calendar.getInstance()
        // The date is today plus the trial length, e.g. 7 days from March 1 gives "March 8, yyyy"
        // in the device locale.
        calendar.add(Calendar.DAY_OF_YEAR, days)

        val df = SimpleDateFormat("MMMM d, yyyy", Locale.getDefault())
        val date = df.format(calendar.time)

        val prefix = context?.resources?.getString(R.string.subscribe_activity_cancellation_prefix)
        val suffix = context?.resources?.getString(R.string.subscribe_activity_cancellation_suffix)

        if (prefix != null && suffix != null) {
            val cancellationText = prefix + date + suffix
            val utils = TextUtils(context)
            // The formatted date is passed as the word to bold, so only the deadline stands out
            // inside the prefix and suffix text.
            return utils.boldWordsInText(cancellationText, date) as Spannable
        }
        return null
    }

    private fun getPriceAfterIntro (): String? {
        // A zero introductory amount in micros is treated as "no introductory offer".
        if (skuDetails.introductoryPriceAmountMicros == 0.toLong()) {
            return null
        }
        return "$priceText thereafter"
    }

    private fun getTrialDays (): Int? {
        val days = SubscriptionUtils.parseSkuPeriodToDays(skuDetails.freeTrialPeriod)
        return if (days == 0) null else days
    }

    private fun getNumericPrice (): Double {
        val price =
            if (skuDetails.introductoryPriceAmountMicros == 0L)
                skuDetails.priceAmountMicros
            else
                skuDetails.introductoryPriceAmountMicros

        // Billing amounts are in micros, so 5990000 becomes 5.99; the intro price wins whenever
        // one exists.
        return price / MICROS_TO_DECIMAL_FACTOR
    }

    private fun getSubscriptionLength (): Int {
        return SubscriptionUtils.parseSkuPeriodToDays(skuDetails.subscriptionPeriod)
    }

    fun getPricePerDay (): Double {
        // A subscription length of 0 days gives Infinity, or NaN when the price is also 0, because
        // this is Double division.
        return numericPriceValue / subscriptionLengthDays
    }

    fun maybeSetSavingText (rrpDailyPrice: Double) {
        val pricePerDay = getPricePerDay()
        // Example: 0.10 per day against a reference of 0.20 gives 1 - 0.5 = 0.5, shown as "Save
        // 50%".
        val savingRatio = 1 - (pricePerDay / rrpDailyPrice)
        val savingPercentage = savingRatio * 100
        val text =
            if (savingPercentage.isNaN() || savingPercentage < 5)
                null
            else
                "Save " + savingPercentage.roundToInt().toString() + "%"

        savingText = text
    }

    fun maybeSetRRPText (rrpPrice: String) {
        val text =
            if (
                sku == "noa_monthly_subscription_5.99_no_trial" ||
                isHomeScreenOffer == true
            ) {
                rrpPrice
            } else if (sku == "noa_monthly_subscription_99_cent") {
                // The 99-cent sku instead shows its own price followed by a localized "thereafter"
                // string, and with a null context the word "null" is appended.
                priceText + (context?.resources?.getString(R.string.subscribe_activity_3_month_price_thereafter))
            } else {
                null
            }

        rrpPriceText = text
    }
}
