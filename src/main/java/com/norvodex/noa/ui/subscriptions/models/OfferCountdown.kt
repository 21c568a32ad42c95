/*
 * Holds an offer's title and end date and formats the time left until that date on each read.
 */
package com.norvodex.noa.ui.subscriptions.models

import com.norvodex.noa.ui.shared.utils.DateUtils
import java.util.Date

class OfferCountdown(
    val title: String,
    val endDate: Date
) {

    val timeRemaining: String
        get() = DateUtils().getHourMinSecToDate(endDate)
}
