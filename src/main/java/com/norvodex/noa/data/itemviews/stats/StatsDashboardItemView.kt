/*
 * Converts a stats dashboard response into lists of streak and statistic views, with one view for
 * each response entry, in the same order.
 */
package com.norvodex.noa.data.itemviews.stats

import com.norvodex.noa.data.responsemodels.stats.StatsDashboardItemResponse

class StatsDashboardItemView(model: StatsDashboardItemResponse) {
    val listenStreaks: List<ListenStreakItemView> =
        model.streaks.map { ListenStreakItemView(it) }

    val statistics: List<StatisticItemView> =
        model.stats.map { StatisticItemView(it) }
}
