package com.norvodex.noa.config.constants.types

/**
 * Where a playlist screen gets its series; parcelled by name.
 */
enum class PlaylistViewTypes {
    /**
     * Renaming a constant breaks screens restored from a parcel.
     */
    REGULAR,
    SEARCH,
    OFFLINE,
    CATEGORY,
}
