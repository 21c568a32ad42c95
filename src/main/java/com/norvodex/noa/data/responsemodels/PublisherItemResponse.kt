/*
 * Holds one publisher entry of a list response; it implements ListItemResponse, so its type field
 * sits beside the other list item kinds.
 */
package com.norvodex.noa.data.responsemodels

import com.google.gson.annotations.Expose
import com.norvodex.noa.config.constants.responsetypes.ListItemType

/**
 * Only description and isFavourite are nullable; every other field is declared non-null.
 */
data class PublisherItemResponse(
    @Expose override var type: ListItemType,
    @Expose
    var id: Int,
    @Expose
    var name: String,
    @Expose
    var largeImage: String,
    @Expose
    var smallImage: String,
    @Expose
    var url: String,
    @Expose
    var articlesUrl: String,
    @Expose
    var description: String?,
    @Expose
    var isFavourite: Boolean?,
    @Expose
    var shareUrl: String
    ): ListItemResponse
