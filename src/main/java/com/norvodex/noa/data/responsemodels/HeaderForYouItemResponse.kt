/*
 * Models a header list entry that also carries a list of section items; as a ListItemResponse, its
 * type field tells it apart from other entries.
 */
package com.norvodex.noa.data.responsemodels

import com.google.gson.annotations.Expose
import com.norvodex.noa.config.constants.responsetypes.ListItemType
import com.norvodex.noa.config.constants.sytles.HeaderItemStyle

data class HeaderForYouItemResponse(
    @Expose override var type: ListItemType,
    @Expose var style: HeaderItemStyle,
    @Expose var title: String,
    @Expose var desc: String?,
    @Expose var sections: List<SectionItemResponse>
) : ListItemResponse
