/*
 * Streak run with a numeric length; the period, length label and dates stay as raw strings.
 */
package com.norvodex.noa.data.responsemodels.stats

import com.google.gson.annotations.Expose

data class StreakItemResponse (
    @Expose var length: Int,
    @Expose var lengthWithPeriod: String,
    @Expose var period: String,
    @Expose var startDate: String,
    @Expose var endDate: String
)
