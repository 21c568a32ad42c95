/*
 * Common contract for list row views: each exposes a mutable list item type.
 */
package com.norvodex.noa.data.itemviews

import com.norvodex.noa.config.constants.responsetypes.ListItemType

interface ListItemView {
    var type: ListItemType
}
