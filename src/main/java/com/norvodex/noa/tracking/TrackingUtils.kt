package com.norvodex.noa.tracking

/**
 * Helpers for the list-card events of [Tracking].
 */
object TrackingUtils {

    /**
     * Whole seconds since [timeViewAppeared] (epoch milliseconds, when the row became visible);
     * 0 when the row has no appearance time.
     */
    fun getSecondsVisible(timeViewAppeared: Long?): Long =
        timeViewAppeared?.let { ((System.currentTimeMillis() - it) / 1000).coerceAtLeast(0) } ?: 0
}
