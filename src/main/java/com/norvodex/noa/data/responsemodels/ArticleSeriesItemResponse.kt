/*
 * Describes the series an article belongs to, with links to the series and its articles.
 */
package com.norvodex.noa.data.responsemodels

import com.google.gson.annotations.Expose

data class ArticleSeriesItemResponse(
        @Expose var id : Int,
        @Expose var name : String,
        @Expose var url : String,
        @Expose var articlesUrl : String
)
