package com.norvodex.noa.config.constants.responsetypes

/**
 * Gson reads a link's "type" by constant name; the quick access card handles each of these.
 */
enum class LinkType {
    /**
     * With Gson, a type not listed here reads as null.
     */
    ARTICLES,
    STATS_DASHBOARD,
    SEARCH,
    SUBSCRIPTION_SCREEN,
    SINGLE_SECTION,
    PLAYLISTS,
    SECTIONS,
    PUBLISHERS,
}
