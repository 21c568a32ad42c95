/*
 * Models a header list entry; the class is open rather than data, so it can be subclassed and
 * equality compares references.
 */
package com.norvodex.noa.data.responsemodels

import com.google.gson.annotations.Expose
import com.norvodex.noa.config.constants.responsetypes.ListItemType
import com.norvodex.noa.config.constants.sytles.HeaderItemStyle

open class HeaderItemResponse(
    @Expose override var type: ListItemType,
    @Expose var style: HeaderItemStyle,
    @Expose var title: String,
    @Expose var desc: String?
) : ListItemResponse
