/*
 * Lists the screens and popups that tracking can name, grouped under launch and subscriptions,
 * main tabs, content, rating popups and playback. Each constant carries a PascalCase value that
 * serves as the screen title when no other title is given.
 */
package com.norvodex.noa.config.constants.tracking

/**
 * Screens and popups in ScreenInfo; value is a readable name, used as a fallback screen title.
 */
enum class ScreenName(val value: String) {
    /**
     * The first constant, so its ordinal is 0; adding screens at the end leaves the ordinals of
     * existing ones unchanged.
     */
    UNKNOWN("Unknown"),
    // Launch, auth and subscriptions
    WELCOME_SCREEN("WelcomeScreen"),
    CHOOSE_SUBSCRIPTION("ChooseSubscription"),
    SUBSCRIPTION("Subscription"),
    BALANCE_EMPTY("BalanceEmpty"),
    PREMIUM_CONTENT("PremiumContent"),
    ERROR_POPUP("ErrorPopup"),
    CHECK_EMPLOYER("CheckEmployer"),
    CHECK_EMPLOYER_NOT_FOUND("CheckEmployerNotFound"),
    CHECK_EMPLOYER_PERSONAL_EMAIL("CheckEmployerPersonalEmail"),
    TERMS("Terms"),
    PRIVACY("Privacy"),
    PERMISSION_POPUP("PermissionPopup"),
    MENU_VERSION("MenuVersion"),
    // Main screen tabs
    HOME("Home"),
    BROWSE("Browse"),
    LIBRARY("Library"),
    MENU("Menu"),
    // Content
    PUBLISHER_LIST("PublisherList"),
    CATEGORY("Category"),
    FOLLOWED_SERIES("FollowedSeries"),
    PROFILE("Profile"),
    SEARCH("Search"),
    STATS_DASHBOARD("StatsDashboard"),
    SERIES_START_POPUP("SeriesStartPopup"),
    // Rating popups
    RATE_APP_POPUP("RateAppPopup"),
    RATE_APP_STORE_POPUP("RateAppStorePopup"),
    RATE_APP_FEEDBACK_POPUP("RateAppFeedbackPopup"),
    RATE_ARTICLE_POPUP("RateArticlePopup"),
    RATE_SERIES_POPUP("RateSeriesPopup"),
    RATE_NPS_POPUP("RateNpsPopup"),
    RATE_FEEDBACK_POPUP("RateFeedbackPopup"),
    RATE_THANK_YOU_POPUP("RateThankYouPopup"),
    // Playback
    QUEUE("Queue"),
    SLEEP_POPUP("SleepPopup"),
    PLAYBACK_SPEED_POPUP("PlaybackSpeedPopup"),
    CONNECTED_CAR_SCREEN("ConnectedCarScreen"),
}
