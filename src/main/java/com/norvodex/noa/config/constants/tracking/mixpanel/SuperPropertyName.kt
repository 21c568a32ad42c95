package com.norvodex.noa.config.constants.tracking.mixpanel

// Super properties are properties that get attached to all events sent by the user
// This is different from user profile properties, which are only set/updated manually
enum class SuperPropertyName(val value: String) {
    USER_PLATFORM("UserPlatform"),
    USER_ID("UserId"),
    /**
     * The "$" is escaped so Kotlin does not treat it as string interpolation. The value actually
     * sent begins with a literal "$".
     */
    EMAIL("\$email"),
    FIRST_NAME("\$first_name"),
    EFFECTIVE_SUBSCRIPTION_STATUS("EffectiveSubscriptionStatus"),
    DETAILED_SUBSCRIPTION_STATUS("DetailedSubscriptionStatus"),
    USER_LISTEN_BALANCE("UserListenBalance"),
}
