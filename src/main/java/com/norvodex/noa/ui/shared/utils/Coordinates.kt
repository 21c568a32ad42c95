/*
 * Immutable latitude and longitude pair with data-class value equality.
 */
package com.norvodex.noa.ui.shared.utils

data class Coordinates(
        val latitude: Double,
        val longitude: Double
)
