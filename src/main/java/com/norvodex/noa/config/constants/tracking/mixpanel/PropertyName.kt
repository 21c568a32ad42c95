/*
 * Pairs each property key constant with its value string, and all values are distinct. FEEDBACK
 * gives "Feedback", the same string as EventName.FEEDBACK, so an event and a property can carry
 * identical text.
 */
package com.norvodex.noa.config.constants.tracking.mixpanel

enum class PropertyName(val value: String) {
    PAGE_NAME("PageName"),
    POPUP_NAME("PopupName"),
    SERIES_NAME("SeriesName"),
    SERIES_ID("SeriesId"),
    ARTICLE_NAME("ArticleName"),
    ARTICLE_ID("ArticleId"),
    JOURNALIST_NAME("JournalistName"),
    JOURNALIST_ID("JournalistId"),
    PUBLISHER_NAME("PublisherName"),
    PUBLISHER_ID("PublisherId"),
    CATEGORY_NAME("CategoryName"),
    IS_SUB_CATEGORY("IsSubCategory"),
    TARGET_NAME("TargetName"),
    TARGET_MINUTES("TargetMinutes"),
    /**
     * Unlike PAGE_NAME and POPUP_NAME, this value lower-cases the second word: "Pathname", not
     * "PathName".
     */
    PATH_NAME("Pathname"),
    AUDIO_LENGTH_SECS("AudioLengthSecs"),
    LISTEN_PROGRESS_SECS("ListenProgressSecs"),
    LISTEN_PROGRESS_PERCENT("ListenProgressPercent"),
    DID_LISTEN_THROUGH_SERIES("DidListenThroughSeries"),
    LISTEN_SOURCE("ListenSource"),
    ADVERT_NAME("AdvertName"),
    ADVERT_ID("AdvertId"),
    BUTTON_NAME("ButtonName"),
    NEW_PLAYBACK_SPEED("NewPlaybackSpeed"),
    OLD_PLAYBACK_SPEED("OldPlaybackSpeed"),
    SLEEP_TIMER_TIME("SleepTimerTime"),
    FEEDBACK_NAME("FeedbackName"),
    FEEDBACK("Feedback"), // Feedback from user
    SCORE("Score"),
    MAX_SCORE("MaxScore"),
    SCORE_PERCENT("ScorePercent"),
    NOTIFICATION_URL("NotificationUrl"),
    NOTIFICATION_SCREEN("NotificationScreen"),
    SHARE_URL("ShareUrl"),
    SHARE_TEXT("ShareText"),
    /**
     * The value keeps UUID in capitals, as "SharedByUserUUID".
     */
    SHARED_BY_USER_UUID("SharedByUserUUID"),
}
