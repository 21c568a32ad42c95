/*
 * Groups the streak entries and the statistic entries into one dashboard response.
 */
package com.norvodex.noa.data.responsemodels.stats

import com.google.gson.annotations.Expose

data class StatsDashboardItemResponse (
  @Expose var streaks: List<ListenStreakItemResponse>,
  @Expose var stats: List<StatisticItemResponse>
)
