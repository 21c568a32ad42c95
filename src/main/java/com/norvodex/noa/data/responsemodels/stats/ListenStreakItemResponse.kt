/*
 * Pairs a titled streak's latest and longest runs, either of which may be null.
 */
package com.norvodex.noa.data.responsemodels.stats

import com.google.gson.annotations.Expose
import com.norvodex.noa.config.constants.types.StreakType

/**
 * All fields have defaults, so an instance built with no arguments starts in START_STREAK mode.
 */
data class ListenStreakItemResponse (
    @Expose var title: String = "",
    @Expose var latestStreak: StreakItemResponse? = null,
    @Expose var longestStreak: StreakItemResponse? = null,
    @Expose var mode: StreakType = StreakType.START_STREAK
)
