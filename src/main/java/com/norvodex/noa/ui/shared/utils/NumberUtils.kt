/*
 * Rounds a double to a given number of decimal places.
 */
package com.norvodex.noa.ui.shared.utils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Number formatting helpers.
 */
class NumberUtils {

    /**
     * BigDecimal(Double) keeps the exact binary value, so 2.675 (stored just below) rounds HALF_UP
     * to 2.67.
     */
    fun roundToDecimalPlaces(number: Double, places: Int): Double =
        BigDecimal(number).setScale(places, RoundingMode.HALF_UP).toDouble()
}
