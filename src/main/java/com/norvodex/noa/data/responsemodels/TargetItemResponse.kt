/*
 * Describes one selectable target read from JSON, carrying an OnboardingItemType, a target text
 * with a minute count, an order value, and selection and recommendation flags.
 */
package com.norvodex.noa.data.responsemodels

import com.google.gson.annotations.Expose
import com.norvodex.noa.config.constants.types.OnboardingItemType

/**
 * Every field is typed non-null.
 */
data class TargetItemResponse (
    @field:Expose
    var id: Int,
    @field:Expose
    var name: String,
    @field:Expose
    var target: String,
    @field:Expose
    var targetMinutes: Int,
    @field:Expose
    var order: Int,
    @field:Expose
    var type: OnboardingItemType,
    @field:Expose
    var image: String,
    @field:Expose
    var isSelected: Boolean,
    @field:Expose
    var isRecommended: Boolean
)
