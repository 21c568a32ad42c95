package com.norvodex.noa.config.constants.tracking

/**
 * Buttons reported by Tracking.trackClick; the name clashes with android.widget.Button.
 */
enum class Button {
    // Auth and onboarding
    GOOGLE,
    FACEBOOK,
    SHOW_SIGNUP,
    SHOW_LOGIN,
    LOG_IN,
    // Subscriptions and employer check
    SUBSCRIBE,
    START_TRIAL,
    APPLY_PROMO_CODE,
    FREE_TRIAL_RADIO,
    PREMIUM_RADIO,
    PROMO_CODE_RADIO,
    CONTINUE,
    SHOW_TERMS,
    SHOW_PRIVACY,
    CHECK_EMPLOYER,
    // Popups
    SUBMIT,
    CANCEL,
    DONE,
    // Navigation
    SHOW_HOME,
    SHOW_BROWSE,
    SHOW_MENU,
    KEYBOARD_SEARCH,
    // Series, profiles and queue
    PLAYLIST_FOLLOW,
    PLAYLIST_SHARE,
    PLAYLIST_MENU,
    PLAYLIST_COMPLETION,
    STORY_CONTROL_BUTTON_OUTER,
    DOWNLOAD,
    PROFILE_SHARE,
    QUEUE_CLEAR_SELECTION,
    /**
     * Renaming changes a name() string; files also using android.widget.Button need an import
     * alias.
     */
    QUEUE_REMOVE,
}
