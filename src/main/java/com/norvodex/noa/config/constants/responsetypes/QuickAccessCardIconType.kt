package com.norvodex.noa.config.constants.responsetypes

/**
 * Gson reads an icon's "type" by constant name; any other value shows the numbered icon layout.
 */
enum class QuickAccessCardIconType {
    /**
     * Unknown strings read as null and get the numbered layout.
     */
    STANDARD,
}
