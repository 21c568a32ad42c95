/*
 * Shared contract for list entries, each carrying a mutable ListItemType.
 */
package com.norvodex.noa.data.responsemodels

import com.norvodex.noa.config.constants.responsetypes.ListItemType

interface ListItemResponse {
    var type: ListItemType
}
