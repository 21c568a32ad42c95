/*
 * Builds one quick access card from a response and wraps its link and icon in their own item views
 * at construction.
 */
package com.norvodex.noa.data.itemviews

import com.norvodex.noa.data.responsemodels.QuickAccessCardItemResponse

class QuickAccessCardItemView(model: QuickAccessCardItemResponse) {
    var linkItemView: LinkItemView = LinkItemView(model.link)
    var title: String = model.title
    var icon: QuickAccessCardIconItemView = QuickAccessCardIconItemView(model.icon)
}
