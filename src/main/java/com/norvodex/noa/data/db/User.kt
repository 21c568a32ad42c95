package com.norvodex.noa.data.db

/**
 * The account as the backend sends it (user and user-info calls); its values are copied into the
 * stored preferences user.
 */
class User {
    /**
     * The Boolean flags stay false when the JSON leaves them out.
     */
    var isFreeTrial: Boolean = false
    var subscriptionName: String? = null
    var type: String? = null
    var canListen: Boolean = false
    var hasAds: Boolean = false
    var canSubscribe: Boolean = false
    var isCorporate: Boolean = false
    var company: Company? = null
    /**
     * Null when the backend sends no balance, which is not the same as a balance of zero.
     */
    var listenBalance: Int? = null
    var hasChosenSubscription: Boolean = false
    var hasChosenSections: Boolean = false
    var firstName: String? = null
    var lastName: String? = null
    var effectiveSubscriptionStatus: String? = null
    var detailedSubscriptionStatus: String? = null
    var uuid: String? = null
    var hasHardPaywall: Boolean = false
}
