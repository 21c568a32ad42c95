package com.norvodex.noa.config.constants.types

/**
 * Back button look that a screen asks the main activity's action bar to show.
 */
enum class ActionBarType {
    BLUE_BACK_BUTTON,
    TRANSPARENT_BACK_BUTTON,
}
