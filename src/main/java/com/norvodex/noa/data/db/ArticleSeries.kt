/*
 * Stores an article series as a Realm object with id, name, page URL and articles URL. It is built
 * either empty or from an item view.
 */
package com.norvodex.noa.data.db

import com.norvodex.noa.data.itemviews.ArticleSeriesItemView
import io.realm.RealmObject
import io.realm.annotations.RealmClass

@RealmClass
open class ArticleSeries: RealmObject {

    var id:Int? = null
    var name: String? = null
    var url: String? = null
    var articlesUrl: String? = null

    constructor():super(){
        id = -1
        name = ""
        url = ""
        articlesUrl = ""
    }

    /**
     * Runs the no-argument constructor first, then overwrites its defaults with the item view's
     * values.
     */
    constructor(model:ArticleSeriesItemView):this(){
        id = model.id
        name = model.name
        url = model.url
        articlesUrl = model.articlesUrl
    }
}
