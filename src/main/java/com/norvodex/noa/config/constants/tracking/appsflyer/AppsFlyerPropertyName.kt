/*
 * Pairs each property key constant with the string in value; the strings are distinct, so each key
 * names one property.
 */
package com.norvodex.noa.config.constants.tracking.appsflyer

enum class AppsFlyerPropertyName(val value: String) {
    PLATFORM("Platform"),
    ID("Id"),
    EMAIL("Email"),
    FIRST_NAME("FirstName"),
    PRODUCT_ID("ProductId"),
    PRICE("Price"),
    PRICE_VALUE("PriceValue"),
    PERIOD("Period"),
    CURRENCY_CODE("CurrencyCode"),
    FREE_TRIAL_DAYS("FreeTrialDays"),
    FREE_TRIAL_END_DATE("FreeTrialEndDate"),
    SUBSCRIPTION_END_DATE("SubscriptionEndDate")
}
