/*
 * Holds one block of listening statistics and formats the minutes listened as a short minutes or
 * hours label.
 */
package com.norvodex.noa.data.itemviews.stats

import com.norvodex.noa.data.responsemodels.stats.StatisticItemResponse

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

class StatisticItemView(model: StatisticItemResponse) {
    var title: String

    var articlesCompleted: Int

    var seriesCompleted: Int

    var minutesListened: Float

    init {
        this.title = model.title
        this.articlesCompleted = model.articlesCompleted
        this.seriesCompleted = model.seriesCompleted
        this.minutesListened = model.minutesListened
    }

    fun getHoursListened(): String {
        // If minutes are less than an hour, return minutes
        if (minutesListened < 60) {
            // %.0f rounds half up, so 59.6 minutes prints as "60m" even though it stays in this
            // branch.
            return String.format("%.0f", minutesListened) + "m"
        }

        // Otherwise, round up to the next 0.1 hour
        val decimalFormatSymbols = DecimalFormatSymbols()
        decimalFormatSymbols.decimalSeparator = '.'

        val decimalFormat = DecimalFormat("#.#")
        decimalFormat.roundingMode = RoundingMode.CEILING
        decimalFormat.decimalFormatSymbols = decimalFormatSymbols

        // 125 minutes is 2.083 hours, which CEILING formats as "2.1", giving "2.1h"; 120 minutes
        // formats as "2", which parses back to 2.0 and prints "2.0h". A failed parse falls back to
        // 0, giving "0h".
        var hours = decimalFormat.format(minutesListened / 60.0).toDoubleOrNull() ?: 0

        return "$hours" + "h"
    }
}
