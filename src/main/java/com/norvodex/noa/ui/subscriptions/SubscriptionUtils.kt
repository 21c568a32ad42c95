package com.norvodex.noa.ui.subscriptions

/**
 * Reads the ISO-8601 periods of store products (P3D, P1W, P1M, P3M, P1Y...) as text and as days.
 */
object SubscriptionUtils {

    /**
     * Every part is optional but has to come in Y, M, W, D order. matchEntire rejects time parts
     * (PT1H) and any other order. "P" alone matches, with all counts 0.
     */
    private val PERIOD = Regex("P(?:(\\d+)Y)?(?:(\\d+)M)?(?:(\\d+)W)?(?:(\\d+)D)?")
    private val UNITS = listOf("year", "month", "week", "day")

    /**
     * A price term ("month", "3 months") or, for a trial, its length ("7 days", "1 month"); null
     * when there is no period.
     */
    fun parseSkuPeriod(period: String?, isTrial: Boolean): String? {
        var (count, unit) = parse(period) ?: return null
        // Trials read in days: "7 days free" rather than "1 week free"
        if (isTrial && unit == "week") {
            count *= 7
            unit = "day"
        }
        // A single period that is not a trial drops the count of 1: P1M gives "month", P3M gives
        // "3 months", and a P1W trial gives "7 days".
        return if (!isTrial && count == 1) unit else text(count, unit)
    }

    /**
     * How long an introductory price lasts, e.g. "first month" or "first 3 months".
     */
    fun parseIntroductoryCycles(period: String?, cycles: Int): String {
        val (count, unit) = parse(period) ?: return ""
        // Cycles below 1 count as 1. P1M with 3 cycles gives "first 3 months"; with 0 cycles it
        // gives "first month".
        val total = count * cycles.coerceAtLeast(1)
        return "first " + if (total == 1) unit else text(total, unit)
    }

    /**
     * The period in days (a month counts 30, a year 365); 0 when there is no period.
     */
    fun parseSkuPeriodToDays(period: String?): Int {
        val counts = counts(period) ?: return 0
        // P1Y2W gives 365 + 14 = 379 days.
        return counts[0] * 365 + counts[1] * 30 + counts[2] * 7 + counts[3]
    }

    private fun counts(period: String?): List<Int>? {
        val match = PERIOD.matchEntire(period ?: return null) ?: return null
        // An unmatched group is an empty string and reads as 0. So does a count too large for an
        // Int.
        return match.groupValues.drop(1).map { it.toIntOrNull() ?: 0 }
    }

    // A period of one unit keeps it; a mixed one (P1M2W) is counted in days
    private fun parse(period: String?): Pair<Int, String>? {
        val counts = counts(period) ?: return null
        val used = counts.indices.filter { counts[it] > 0 }
        // Zero counts everywhere give null. Mixed units give days, so P1M2W gives 30 + 14 = 44
        // days.
        return when (used.size) {
            0 -> null
            1 -> counts[used[0]] to UNITS[used[0]]
            else -> parseSkuPeriodToDays(period) to "day"
        }
    }

    private fun text(count: Int, unit: String) = if (count == 1) "1 $unit" else "$count ${unit}s"
}
