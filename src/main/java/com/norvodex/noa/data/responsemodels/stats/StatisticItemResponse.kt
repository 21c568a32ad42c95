/*
 * Titled completion counts plus minutes listened, held as a Float so fractional minutes are kept.
 */
package com.norvodex.noa.data.responsemodels.stats

import com.google.gson.annotations.Expose

data class StatisticItemResponse (
    @Expose var title: String,
    @Expose var articlesCompleted: Int,
    @Expose var seriesCompleted: Int,
    @Expose var minutesListened: Float
)
