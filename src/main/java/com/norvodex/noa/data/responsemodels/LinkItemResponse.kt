/*
 * Pairs a link type with its URL, both exposed to Gson serialization.
 */
package com.norvodex.noa.data.responsemodels

import com.google.gson.annotations.Expose
import com.norvodex.noa.config.constants.responsetypes.LinkType

data class LinkItemResponse(
    @Expose var type: LinkType,
    @Expose var url: String
)
