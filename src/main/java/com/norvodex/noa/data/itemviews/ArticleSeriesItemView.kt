/*
 * Holds the nullable id, name, url and articlesUrl of an article series, copied unchanged from
 * either a response model or a stored ArticleSeries. ArticleItemView builds one only when its
 * source has a series.
 */
package com.norvodex.noa.data.itemviews

import com.norvodex.noa.data.db.ArticleSeries
import com.norvodex.noa.data.responsemodels.ArticleSeriesItemResponse

class ArticleSeriesItemView {
    val id: Int?
    val name: String?
    val url: String?
    val articlesUrl: String?

    constructor(model: ArticleSeriesItemResponse) {
        id = model.id
        name = model.name
        url = model.url
        articlesUrl = model.articlesUrl
    }

    constructor(articleSeries: ArticleSeries) {
        id = articleSeries.id
        name = articleSeries.name
        url = articleSeries.url
        articlesUrl = articleSeries.articlesUrl
    }
}
