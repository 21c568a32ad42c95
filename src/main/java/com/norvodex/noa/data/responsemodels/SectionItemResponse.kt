/*
 * Holds one section entry; unlike PublisherItemResponse it has no type field and does not
 * implement ListItemResponse.
 */
package com.norvodex.noa.data.responsemodels

import com.google.gson.annotations.Expose

data class SectionItemResponse(
        @Expose
        var id: Int,
        @Expose
        var name: String,
        @Expose
        var desc: String,
        @Expose
        var imageURL: String,
        @Expose
        var url: String,
        @Expose
        var articlesUrl: String
)
