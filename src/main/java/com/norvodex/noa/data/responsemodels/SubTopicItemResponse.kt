/*
 * Describes one subtopic read from JSON, with its page URL, articles URL and favourite flag.
 */
package com.norvodex.noa.data.responsemodels

import com.google.gson.annotations.Expose

/**
 * Only description may be null.
 */
data class SubTopicItemResponse (
    @field:Expose
    var id: Int,
    @field:Expose
    var name: String,
    @field:Expose
    var description: String?,
    @field:Expose
    var image: String,
    @field:Expose
    var url: String,
    @field:Expose
    var articlesUrl: String,
    @field:Expose
    var isFavourite: Boolean
)
