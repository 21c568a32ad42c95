/*
 * Copies an icon's type, image and optional number straight from the response, and the number
 * stays null when the response has none.
 */
package com.norvodex.noa.data.itemviews

import com.norvodex.noa.config.constants.responsetypes.QuickAccessCardIconType
import com.norvodex.noa.data.responsemodels.QuickAccessCardIconItemResponse

class QuickAccessCardIconItemView(model: QuickAccessCardIconItemResponse) {
    var type: QuickAccessCardIconType = model.type
    var image: String = model.image
    var number: Int? = model.number
}
