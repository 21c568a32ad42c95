/*
 * Holds a narrator's id, name, two images, info lines and URLs for Gson; profileType lacks
 * @Expose, so Gson requiring it skips that field.
 */
package com.norvodex.noa.data.responsemodels

import com.google.gson.annotations.Expose
import com.norvodex.noa.config.constants.types.ProfileType

data class NarratorItemResponse(
    @Expose var id: Int,
    @Expose var name: String,
    @Expose var image: String,
    @Expose var largeImage: String,
    @Expose var secondaryInfo: String,
    @Expose var tertiaryInfo: String,
    @Expose var url: String,
    @Expose var articlesUrl: String,
    var profileType: ProfileType = ProfileType.NARRATOR
)
