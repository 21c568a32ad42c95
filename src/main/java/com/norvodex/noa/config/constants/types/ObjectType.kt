package com.norvodex.noa.config.constants.types

/**
 * Kind of non-content card reported by Tracking.trackObjectViewed.
 */
enum class ObjectType {
    NPS_RATING,
    SERIES_RATING,
    SUBSCRIPTION_ADVERT,
}
