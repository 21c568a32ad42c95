package com.norvodex.noa.config.constants.types

/**
 * Gson reads a listen streak's "mode" by constant name; unknown values read as null.
 */
enum class StreakType {
    /**
     * The only known mode; any other reads as null.
     */
    START_STREAK,
}
