package com.norvodex.noa.config.constants.types

/**
 * Rating popups that RatingNavigationManager can show; its when covers exactly these.
 */
enum class RatingPopupType {
    /**
     * Add a constant only together with its branch in RatingNavigationManager.
     */
    RATING_NPS,
    RATING_IDEAS,
    RATING_STORY,
    RATING_ARTICLE,
    RATING_APP,
    RATING_APP_PLAY_STORE,
    RATING_APP_FEEDBACK,
    RATING_THANK_YOU,
    GOOGLE_IAR_POPUP,
}
