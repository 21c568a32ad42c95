package com.norvodex.noa.config.constants.types

/**
 * Status bar background a screen shows; parcelled by name.
 */
enum class StatusBarType {
    /**
     * Renaming a constant breaks any parcel written with the old name.
     */
    BLUE,
    TRANSPARENT,
    GONE,
}
