/*
 * Holds a journalist's profile: id, name, info lines, images, links and an optional publishers
 * list.
 */
package com.norvodex.noa.data.responsemodels

import com.google.gson.annotations.Expose
import com.norvodex.noa.config.constants.types.ProfileType

data class JournalistItemResponse(

    // PRIMARY FIELDS
    @Expose var id: Int,
    @Expose var name: String,
    @Expose var secondaryInfo: String,
    @Expose var tertiaryInfo: String,
    @Expose var image: String,
    @Expose var url: String,
    @Expose var articlesUrl: String,

    @Expose var publishers: List<PublisherItemResponse>?,
    @Expose var largeImage: String,
    @Expose var shareUrl: String,
    var profileType: ProfileType = ProfileType.JOURNALIST
)
