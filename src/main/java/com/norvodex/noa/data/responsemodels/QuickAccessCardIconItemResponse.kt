/*
 * Describes the icon shown on a quick access card, nested inside QuickAccessCardItemResponse.
 */
package com.norvodex.noa.data.responsemodels

import com.google.gson.annotations.Expose
import com.norvodex.noa.config.constants.responsetypes.QuickAccessCardIconType

/**
 * number is the only nullable field here.
 */
data class QuickAccessCardIconItemResponse(
        @Expose
        var type: QuickAccessCardIconType,
        @Expose
        var image: String,
        @Expose
        var number: Int?
)
