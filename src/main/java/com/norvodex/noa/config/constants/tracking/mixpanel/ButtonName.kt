/*
 * Lists button identifiers, each paired with the PascalCase string in value. Code that needs the
 * text reads value, because name gives the upper-snake form, such as PLAY_SERIES_CARD against
 * "PlaySeriesCard". All values are distinct, so matching on value finds at most one constant.
 * Changing a string still compiles, yet it changes the text that every reader of value gets.
 */
package com.norvodex.noa.config.constants.tracking.mixpanel

enum class ButtonName(val value: String) {
    PLAY("Play"),
    PAUSE("Pause"),
    PREVIOUS("Previous"),
    NEXT("Next"),
    REWIND("Rewind"),
    FAST_FORWARD("FastForward"),
    MOVE_PROGRESS_BAR("MoveProgressBar"),
    ADJUST_SPEED("AdjustSpeed"),
    AIRPLAY("Airplay"),
    PLAY_SERIES_CARD("PlaySeriesCard"),
    PLAY_SERIES_ARTICLES("PlaySeriesArticles"),
    PAUSE_SERIES_ARTICLES("PauseSeriesArticles"),
    SHOW_DESCRIPTION("ShowDescription"),
    SLEEP("Sleep"),
    /**
     * Removal actions pair with their add action through a Remove prefix, as Download and
     * RemoveDownload, rather than sharing one toggling constant.
     */
    DOWNLOAD("Download"),
    REMOVE_DOWNLOAD("RemoveDownload"),
    FOLLOW("Follow"),
    REMOVE_FOLLOW("RemoveFollow"),
    SAVE("Save"),
    REMOVE_SAVE("RemoveSave"),
    QUEUE("Queue"),
    REMOVE_QUEUE("RemoveQueue"),
    QUEUE_SERIES("QueueSeries"),
    REMOVE_QUEUE_SERIES("RemoveQueueSeries"),
    SHARE("Share"),
    FEEDBACK("Feedback"),
    REQUEST_FEATURE("RequestFeature"),
    BUG_REPORT("BugReport"),
    REPORT_ARTICLE_ISSUE("ReportArticleIssue"),
    ASK_EDITOR("AskEditor"),
    WANT_TO_KNOW_MORE("WantToKnowMore"),
    LIBRARY_BROWSE_SERIES("LibraryBrowseSeries"),
    LIBRARY_BROWSE_ARTICLES("LibraryBrowseArticles"),
    PURCHASE_SUBSCRIPTION("PurchaseSubscription"),
    PURCHASE_SUBSCRIPTION_PREMIUM_CONTENT("PurchaseSubscriptionPremiumContent"),
    PURCHASE_SUBSCRIPTION_BALANCE_EMPTY("PurchaseSubscriptionBalanceEmpty"),
    RESTORE_PURCHASE("RestorePurchase"),
    NAVIGATE_TO_INSTAGRAM("NavigateToInstagram"),
    NAVIGATE_TO_TWITTER("NavigateToTwitter"),
    /**
     * This value spells Linkedin with a lower-case i, while the sign-up and log-in values below
     * spell LinkedIn, so one string cannot match both.
     */
    NAVIGATE_TO_LINKEDIN("NavigateToLinkedin"),
    NAVIGATE_TO_ANDROID_APP_STORE("NavigateToAndroidAppStore"),
    LETS_GET_STARTED("LetsGetStarted"),
    SIGN_UP_WITH_FACEBOOK("SignUpWithFacebook"),
    SIGN_UP_WITH_LINKEDIN("SignUpWithLinkedIn"),
    SIGN_UP_WITH_GOOGLE("SignUpWithGoogle"),
    /**
     * Here the value reverses the constant's word order, giving "GoogleOneTapSignUp", the same
     * string as EventName.SIGN_UP_WITH_GOOGLE_ONE_TAP, so it cannot be rebuilt from the constant
     * name.
     */
    SIGN_UP_WITH_GOOGLE_ONE_TAP("GoogleOneTapSignUp"),
    SIGN_UP_WITH_EMAIL("SignUpWithEmail"),
    LOG_IN_WITH_FACEBOOK("LogInWithFacebook"),
    LOG_IN_WITH_LINKEDIN("LogInWithLinkedIn"),
    LOG_IN_WITH_GOOGLE("LogInWithGoogle"),
    LOG_IN_WITH_EMAIL("LogInWithEmail"),
    SHOW_TERMS("ShowTerms"),
    SHOW_PRIVACY("ShowPrivacy"),
    RATE_APP_POPUP_NOT_NOW("RateAppPopupNotNow"),
    RATE_APP_BANNER_YES("RateAppBannerYes"),
    RATE_APP_BANNER_NO("RateAppBannerNo"),
    NOTIFICATION_BANNER_CLOSE("NotificationBannerClose"),
    NOTIFICATION_BANNER_OPEN("NotificationBannerOpen"),
    NOTIFICATION_PERMISSION_ACCEPTED("NotificationPermissionAccepted"),
    NOTIFICATION_PERMISSION_DENIED("NotificationPermissionDenied"),
    START_SERIES_POPUP_PLAY_FROM_BEGINNING("StartSeriesPopupPlayFromBeginning"),
    START_SERIES_POPUP_PLAY_ARTICLE("StartSeriesPopupPlayArticle"),
    START_SERIES_POPUP_SHOW_AGAIN("StartSeriesPopupShowAgain"),
    START_SERIES_POPUP_DONT_SHOW_AGAIN("StartSeriesPopupDontShowAgain"),
    VISIT_SUB_PAGE_LISTEN_BALANCE("VisitSubPageListenBalance"),
    VISIT_SUB_PAGE_MENU("VisitSubPageMenu"),
    VISIT_SUB_PAGE_ACCOUNT_MENU("VisitSubPageAccountMenu"),
    VISIT_SUB_PAGE_BOTTOM_NAV("VisitSubPageBottomNav"),
    VISIT_SUB_PAGE_TOP_NAV("VisitSubPageTopNav"),
    VISIT_SUB_PAGE_PREMIUM_CONTENT_POPUP("VisitSubPagePremiumContentPopup"),
    VISIT_SUB_PAGE_NO_LISTENS_POPUP("VisitSubPageNoListensPopup"),
    VISIT_SUB_PAGE_PLAYSCREEN_IMAGE("VisitSubPagePlayscreenImage"),
    STATS_LEADERBOARDS_YES("StatsLeaderboardsYes"),
    STATS_LEADERBOARDS_NO("StatsLeaderboardsNo"),
    /**
     * LogOut keeps a capital O, unlike the "Login" string in PageName.LOG_IN.
     */
    LOGOUT("LogOut"),
    LOGOUT_CONFIRM("LogOutConfirm"),
    LOGOUT_CANCEL("LogOutCancel"),
    DELETE("Delete"),
    /**
     * CheckEmployer is also the value of PageName.CHECK_EMPLOYER, and DeleteAccountSubFound below
     * matches PageName.DELETE_ACCOUNT_SUB_FOUND, so the strings alone do not tell a button from a
     * page.
     */
    CHECK_EMPLOYER("CheckEmployer"),
    DELETE_ACCOUNT("DeleteAccount"),
    DELETE_ACCOUNT_CONFIRM("DeleteAccountConfirm"),
    DELETE_ACCOUNT_CANCEL("DeleteAccountCancel"),
    DELETE_ACCOUNT_SUB_FOUND("DeleteAccountSubFound"),
    DELETE_ACCOUNT_SUCCESS("DeleteAccountSuccess"),
}
