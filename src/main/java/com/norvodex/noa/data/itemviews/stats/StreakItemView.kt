/*
 * Copies one streak response's length, period labels and start and end dates into a view object,
 * and keeps the dates as unchanged strings.
 */
package com.norvodex.noa.data.itemviews.stats

import com.norvodex.noa.data.responsemodels.stats.StreakItemResponse

class StreakItemView(model: StreakItemResponse) {
    var length: Int

    var lengthWithPeriod: String

    var period: String

    var startDate: String

    var endDate: String

    init {
        this.length = model.length
        this.lengthWithPeriod = model.lengthWithPeriod
        this.period = model.period
        this.startDate = model.startDate
        this.endDate = model.endDate
    }
}
