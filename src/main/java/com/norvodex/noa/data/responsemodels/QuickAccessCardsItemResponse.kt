/*
 * Groups quick access cards into one list item, implementing ListItemResponse with a type, a style
 * and the cards held in items.
 */
package com.norvodex.noa.data.responsemodels

import com.google.gson.annotations.Expose
import com.norvodex.noa.config.constants.responsetypes.ListItemType
import com.norvodex.noa.config.constants.sytles.QuickAccessCardsStyle

data class QuickAccessCardsItemResponse(
        @Expose
        override var type: ListItemType,
        @Expose
        var style: QuickAccessCardsStyle,
        @Expose
        var items: List<QuickAccessCardItemResponse>
        ): ListItemResponse
