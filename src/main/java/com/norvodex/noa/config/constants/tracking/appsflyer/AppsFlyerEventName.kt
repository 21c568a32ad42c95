/*
 * Pairs each event constant with its fixed string in value.
 */
package com.norvodex.noa.config.constants.tracking.appsflyer

enum class AppsFlyerEventName(val value: String) {
    APP_SIGN_UP("AppSignup"),
    APP_LOG_IN("AppLogin"),
    APP_SUBSCRIBE("AppSubscribe"),
}
