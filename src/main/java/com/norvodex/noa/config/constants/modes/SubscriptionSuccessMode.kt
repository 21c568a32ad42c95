package com.norvodex.noa.config.constants.modes

/**
 * The way a subscription was obtained, which picks the text of the success screen.
 */
enum class SubscriptionSuccessMode {
    PROMO,
    CORPORATE,
    PREMIUM,
    FREE_TRIAL,
}
