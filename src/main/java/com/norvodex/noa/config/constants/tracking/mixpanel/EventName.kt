/*
 * Pairs each event constant with its string in value, and values are distinct within the enum.
 * Some also occur elsewhere: SHARE and FEEDBACK match ButtonName.SHARE and ButtonName.FEEDBACK.
 */
package com.norvodex.noa.config.constants.tracking.mixpanel

enum class EventName(val value: String) {
    PAGE_VIEW("PageView"),
    POPUP_VIEW("PopupView"),
    CONTENT_VIEW("ContentView"),
    ARTICLE_LISTEN_INTERVAL("ArticleListenInterval"),
    ARTICLE_END("ArticleEnd"),
    ADVERT_START("AdvertStart"),
    ADVERT_END("AdvertEnd"),
    BUTTON_CLICK("ButtonClick"),
    SET_PLAYBACK_SPEED("SetPlaybackSpeed"),
    SET_SLEEP_TIMER("SetSleepTimer"),
    FEEDBACK("Feedback"),
    NOTIFICATION_OPEN("NotificationOpen"),
    CATEGORY_SELECTED("CategorySelected"),
    TARGET_SELECTED("TargetSelected"),
    SHARE("Share"),
    IN_CAR_APP_OPEN("InCarAppOpen"),
    IN_CAR_APP_ARTICLE_CLICK("InCarAppArticleClick"),
    IN_CAR_APP_ARTICLE_SKIP("InCarAppArticleSkip"),
    IN_CAR_APP_CONNECTED("InCarAppConnected"),
    IN_CAR_APP_DISCONNECTED("InCarAppDisconnected"),
    /**
     * The value puts GoogleOneTap first and drops "With", so LOG_IN_WITH_GOOGLE_ONE_TAP gives
     * "GoogleOneTapSignIn".
     */
    LOG_IN_WITH_GOOGLE_ONE_TAP("GoogleOneTapSignIn"),
    SIGN_UP_WITH_GOOGLE_ONE_TAP("GoogleOneTapSignUp"),
    SEARCH_HELP_OPENED("SearchHelpOpened"),
}
