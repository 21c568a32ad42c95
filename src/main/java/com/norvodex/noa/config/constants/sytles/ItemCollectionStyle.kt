package com.norvodex.noa.config.constants.sytles

/**
 * Gson reads a collection's "style" by constant name; any other value gets the padded row.
 */
enum class ItemCollectionStyle {
    /**
     * Null and unknown styles get the padded row.
     */
    HORIZONTAL_CAROUSEL_FULL_WIDTH,
}
