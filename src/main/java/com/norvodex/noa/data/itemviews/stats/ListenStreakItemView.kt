/*
 * Wraps one streak response, turns its latest and longest streaks into view objects and picks the
 * display mode.
 */
package com.norvodex.noa.data.itemviews.stats

import com.norvodex.noa.config.constants.types.StreakType
import com.norvodex.noa.data.responsemodels.stats.ListenStreakItemResponse

class ListenStreakItemView(model: ListenStreakItemResponse) {
    var title: String

    var latestStreak: StreakItemView? = null

    var longestStreak: StreakItemView? = null

    var mode: StreakType = StreakType.START_STREAK

    init {
        title = model.title
        latestStreak = model.latestStreak?.let { StreakItemView(it) }
        longestStreak = model.longestStreak?.let { StreakItemView(it) }
        // With no latest streak the mode is forced to START_STREAK, whatever the response says;
        // otherwise the response's own mode is kept.
        mode = when (model.latestStreak) {
            null -> StreakType.START_STREAK
            else -> model.mode
        }
    }
}
