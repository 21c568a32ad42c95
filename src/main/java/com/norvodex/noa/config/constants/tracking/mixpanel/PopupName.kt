/*
 * Pairs each popup constant with its value string. RATE_THE_APP and FEEDBACK reuse strings from
 * FeedbackName and ButtonName, so a value alone does not show its enum.
 */
package com.norvodex.noa.config.constants.tracking.mixpanel

enum class PopupName(val value: String) {
    PREMIUM_PUBLISHER("PremiumPublisher"),
    LISTEN_BALANCE_EMPTY("ListenBalanceEmpty"),
    ARTICLE_MENU("ArticleMenu"),
    SERIES_DESCRIPTION("SeriesDescription"),
    SERIES_COMPLETION("SeriesCompletion"),
    SERIES_START("SeriesStart"),
    RATE_THE_APP("RateTheApp"),
    GOOGLE_IN_APP_RATING("GoogleInAppRating"),
    FEEDBACK("Feedback"),
    SLEEP_TIMER("SleepTimer"),
    PLAYBACK_SPEED("PlaybackSpeed"),
    PERMISSION_REQUEST("PermissionRequest"),
    CUSTOM_LISTEN_TARGET("CustomListenTarget"),
}
