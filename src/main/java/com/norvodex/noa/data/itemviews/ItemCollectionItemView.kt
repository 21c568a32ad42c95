/*
 * Builds a collection row view from a generic collection response, copying type and style and
 * converting each contained item into the matching playlist, article or publisher view.
 */
package com.norvodex.noa.data.itemviews

import com.norvodex.noa.config.constants.responsetypes.ListItemType
import com.norvodex.noa.config.constants.sytles.ItemCollectionStyle
import com.norvodex.noa.data.responsemodels.ArticleItemResponse
import com.norvodex.noa.data.responsemodels.ItemCollectionItemResponse
import com.norvodex.noa.data.responsemodels.PlaylistItemResponse
import com.norvodex.noa.data.responsemodels.PublisherItemResponse

class ItemCollectionItemView(model: ItemCollectionItemResponse<*>): ListItemView {

    override lateinit var type: ListItemType
    var style: ItemCollectionStyle
    var items: List<ListItemView>

    init {
        type = model.type
        style = model.style
        val itemViews: MutableList<ListItemView> = mutableListOf()
        // Each item is matched by runtime type in this order, and items of any other type are
        // skipped, so the result can be shorter than model.items while keeping the order of the
        // items that remain.
        model.items.forEach {
            item ->
            if(item is PlaylistItemResponse){
                itemViews.add(PlaylistItemView(item))
            }
            else if(item is ArticleItemResponse){
                itemViews.add(ArticleItemView(item))
            }
            else if(item is PublisherItemResponse){
                itemViews.add(PublisherItemView(item))
            }
        }
        items = itemViews
    }
}
