package com.norvodex.noa.ui.shared.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date formatting helpers.
 */
class DateUtils {

    fun getDateAsString(format: String, calendar: Calendar): String =
        SimpleDateFormat(format, Locale.US).format(calendar.time)

    /**
     * Time left until the date, as hh:mm:ss (00:00:00 once it has passed).
     */
    fun getHourMinSecToDate(date: Date): String {
        // Whole seconds, rounded down; hours aren't wrapped at 24.
        val seconds = ((date.time - System.currentTimeMillis()) / 1000).coerceAtLeast(0)
        // Example: 3725 s left gives "01:02:05", and 90000 s gives "25:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }
}
