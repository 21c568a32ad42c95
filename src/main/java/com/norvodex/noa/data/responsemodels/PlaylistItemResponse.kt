/*
 * Models one playlist entry of a list response; overriding type lets it stand wherever
 * ListItemResponse is expected, with optional style and curator.
 */
package com.norvodex.noa.data.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.norvodex.noa.config.constants.responsetypes.ListItemType
import com.norvodex.noa.config.constants.sytles.ListItemStyle

data class PlaylistItemResponse(
    @Expose override var type: ListItemType,
    @Expose var style: ListItemStyle?,
    @Expose var id: Int,
    @Expose var isFollowing: Boolean,
    @Expose var completion: Int,
    @Expose var name: String,
    @Expose var description: String,
    @Expose var image: String,
    @Expose var url: String,
    @Expose var articlesUrl: String,
    @Expose var articleCompletion: List<Int>,
    @SerializedName(value = "numArticles", alternate = ["numItems"]) var numArticles: Int,
    @Expose var durationMins: Int,
    @Expose var publishers: List<PublisherItemResponse>,
    @Expose var shareUrl: String, // the url to share this playlist
    @Expose var curator: CuratorItemResponse?
) : ListItemResponse
