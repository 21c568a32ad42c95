/*
 * Wraps a styled list of items of any element type T as one list entry identified by its type.
 */
package com.norvodex.noa.data.responsemodels

import com.google.gson.annotations.Expose
import com.norvodex.noa.config.constants.responsetypes.ListItemType
import com.norvodex.noa.config.constants.sytles.ItemCollectionStyle

data class ItemCollectionItemResponse<T>(
    @Expose override var type: ListItemType,
    @Expose var style: ItemCollectionStyle,
    @Expose var items: List<T>
) : ListItemResponse
