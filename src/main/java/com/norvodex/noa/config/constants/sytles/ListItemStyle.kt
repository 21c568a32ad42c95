package com.norvodex.noa.config.constants.sytles

/**
 * Gson reads a card's "style" by constant name; type is the same string, read back with valueOf.
 */
enum class ListItemStyle(val type: String) {
    /**
     * type must stay equal to the name, since valueOf(type) reads it back.
     */
    STANDARD("STANDARD"),
    FEATURE_FULL_IMAGE("FEATURE_FULL_IMAGE"),
    FEATURE_FULL_IMAGE_CURATOR_BELOW("FEATURE_FULL_IMAGE_CURATOR_BELOW"),
    LONG_FORM_FULL_IMAGE("LONG_FORM_FULL_IMAGE"),
    SMALL_HORIZONTAL_SCROLL("SMALL_HORIZONTAL_SCROLL"),
}
