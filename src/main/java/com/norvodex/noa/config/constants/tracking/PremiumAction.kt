/*
 * Names the subscription steps sent to tracking: where a subscribe prompt was opened or closed,
 * which plan was paid for, and when a purchase begins and completes.
 */
package com.norvodex.noa.config.constants.tracking

/**
 * Subscription steps reported by Tracking.trackSubscription.
 */
enum class PremiumAction {
    TOP_NAV_SUBSCRIBE,
    HOME_CARD_SUBSCRIBE,
    PREMIUM_BEGIN_PURCHASE,
    PAY_FOR_PREMIUM_MONTHLY,
    PAY_FOR_PREMIUM_YEARLY,
    PREMIUM_COMPLETE_PURCHASE,
    GO_BACK_FROM_SUBSCRIPTION_PAGE,
    BALANCE_EMPTY_SUBSCRIBE,
    BALANCE_EMPTY_CLOSE,
    PREMIUM_CONTENT_SUBSCRIBE,
    PREMIUM_CONTENT_CLOSE,
}
