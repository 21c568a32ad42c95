/*
 * Holds one series entry read from JSON, with its playlists nested as PlaylistItemResponse
 * objects.
 */
package com.norvodex.noa.data.responsemodels

import com.google.gson.annotations.Expose

/**
 * Only title and playlists are typed non-null.
 */
data class SeriesListItemResponse (
    @field:Expose
    var title: String,
    @field:Expose
    var desc: String?,
    @field:Expose
    var image: String?,
    @field:Expose
    var pageName: String?,
    @field:Expose
    var playlists: List<PlaylistItemResponse>,
    @field:Expose
    var shareUrl: String?
) {
}
