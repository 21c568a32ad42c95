/*
 * Describes one selectable source read from JSON, tagged with an OnboardingItemType and its
 * selection state.
 */
package com.norvodex.noa.data.responsemodels

import com.google.gson.annotations.Expose
import com.norvodex.noa.config.constants.types.OnboardingItemType

/**
 * Of all the fields, only text is nullable.
 */
data class SourceItemResponse (
    @field:Expose
    var id: Int,
    @field:Expose
    var name: String,
    @field:Expose
    var image: String,
    @field:Expose
    var isSelected: Boolean,
    @field:Expose
    var type: OnboardingItemType,
    @field:Expose
    var text: String?
)
