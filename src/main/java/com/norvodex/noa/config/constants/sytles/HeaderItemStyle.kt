package com.norvodex.noa.config.constants.sytles

/**
 * Gson reads a header's "style" by constant name; each style has its own header layout.
 */
enum class HeaderItemStyle {
    /**
     * With Gson, an unknown style reads as null.
     */
    STANDARD,
    TOP,
    TITLE_DESCRIPTION,
}
