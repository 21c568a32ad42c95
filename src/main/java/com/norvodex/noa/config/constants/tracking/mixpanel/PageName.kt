/*
 * Pairs each screen constant with the string in value, and the text differs from the upper-snake
 * name, as SINGLE_SERIES gives "SingleSeries". All values are distinct, so a value maps back to
 * one constant.
 */
package com.norvodex.noa.config.constants.tracking.mixpanel

enum class PageName(val value: String) {
    WELCOME("Welcome"),
    /**
     * The four welcome screens are numbered 1 to 4 in both name and value, so a fifth needs a new
     * constant.
     */
    WELCOME_SCREEN_1("WelcomeScreen1"),
    WELCOME_SCREEN_2("WelcomeScreen2"),
    WELCOME_SCREEN_3("WelcomeScreen3"),
    WELCOME_SCREEN_4("WelcomeScreen4"),
    /**
     * SIGN_UP and LOG_IN give the one-word strings "Signup" and "Login", while ButtonName writes
     * SignUp and LogIn inside its values.
     */
    SIGN_UP("Signup"),
    LOG_IN("Login"),
    HOME("Home"),
    RESET_PASSWORD("ResetPassword"),
    RESET_PASSWORD_CONFIRM("ResetPasswordConfirm"),
    ARTICLES("Articles"),
    SUBSCRIBE("Subscribe"),
    SEARCH("Search"),
    LIBRARY("Library"),
    MENU("Menu"),
    ACCOUNT_SETTINGS("AccountSettings"),
    ACCOUNT_SETTINGS_DELETE("AccountSettingsDelete"),
    DELETE_ACCOUNT_CONFIRMATION("DeleteAccountConfirmation"),
    DELETE_ACCOUNT_SUB_FOUND("DeleteAccountSubFound"),
    DELETE_ACCOUNT_LOGOUT("DeleteAccountLogout"),
    CHECK_EMPLOYER("CheckEmployer"),
    CHECK_EMPLOYER_PERSONAL_EMAIL("CheckEmployerPersonalEmail"),
    CHECK_EMPLOYER_NOT_FOUND("CheckEmployerNotFound"),
    PLAYBACK_SETTINGS("PlaybackSettings"),
    CONTACT_INFO("ContactInfo"),
    PUBLISHERS("Publishers"),
    QUEUE("Queue"),
    TERMS("Terms"),
    PRIVACY("Privacy"),
    CONTACT("Contact"),
    ABOUT_US("AboutUs"),
    ONBOARDING_PUBLISHERS("OnboardingPublishers"),
    ONBOARDING_CATEGORIES("OnboardingCategories"),
    ONBOARDING_SOURCE("OnboardingSource"),
    ONBOARDING_TARGETS("OnboardingTargets"),
    SINGLE_SERIES("SingleSeries"),
    SINGLE_PUBLISHER("SinglePublisher"),
    SINGLE_JOURNALIST("SingleJournalist"),
    SINGLE_CATEGORY("SingleCategory"),
    ARTICLE_PLAYER("ArticlePlayer"),
    READ_ALONG("ReadAlong"),
    RECENTLY_PLAYED("RecentlyPlayed"),
    /**
     * DOWNLOADED_ARTICLES and DOWNLOADED_SERIES share their strings with ListenSource, so these
     * values read the same from either enum.
     */
    DOWNLOADED_ARTICLES("DownloadedArticles"),
    SAVED_ARTICLES("SavedArticles"),
    DOWNLOADED_SERIES("DownloadedSeries"),
    FOLLOWED_SERIES("FollowedSeries"),
    COMPLETED_SERIES("CompletedSeries"),
    CONTINUE_LISTENING_SERIES("ContinueListeningSeries"),
    TRENDING_SERIES("TrendingSeries"),
    RECENTLY_ADDED_SERIES("RecentlyAddedSeries"),
    STATS_DASHBOARD("StatsDashboard"),
    STATS_THIS_WEEK("StatsThisWeek"),
    STATS_THIS_MONTH("StatsThisMonth"),
    STATS_ALL_TIME("StatsAllTime"),
    STREAK_WEEKLY("StreakWeekly"),
    STREAK_DAILY("StreakDaily"),
    /**
     * UNKNOWN is the only constant whose value names no screen.
     */
    UNKNOWN("Unknown"),
}
