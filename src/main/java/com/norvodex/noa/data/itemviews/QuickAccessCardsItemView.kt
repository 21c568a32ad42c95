/*
 * Holds a row of quick access cards built from a response. Each response item becomes a
 * QuickAccessCardItemView in the same order, and the list item type is read from the response, not
 * fixed.
 */
package com.norvodex.noa.data.itemviews

import com.norvodex.noa.config.constants.responsetypes.ListItemType
import com.norvodex.noa.config.constants.sytles.QuickAccessCardsStyle
import com.norvodex.noa.data.responsemodels.QuickAccessCardsItemResponse

class QuickAccessCardsItemView(model: QuickAccessCardsItemResponse) : ListItemView {

    override var type: ListItemType = model.type
    var style: QuickAccessCardsStyle = model.style
    var items: List<QuickAccessCardItemView> = model.items.map { QuickAccessCardItemView(it) }
}
