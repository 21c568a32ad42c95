package com.norvodex.noa.data.db

import com.norvodex.noa.config.constants.responsetypes.ListItemType
import com.norvodex.noa.data.itemviews.ListItemView

/**
 * A plain header row of a list: a title and an optional second line.
 */
data class ListHeader(val title: String, val desc: String?) : ListItemView {
    /**
     * Set to HEADER on creation, though a caller can still change it.
     */
    override var type: ListItemType = ListItemType.HEADER
}
