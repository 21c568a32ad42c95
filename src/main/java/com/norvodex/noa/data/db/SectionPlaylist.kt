/*
 * Realm-stored playlist section, created empty for Realm or copied field by field from a
 * PlaylistItemView, converting nested curator and publishers to Realm types. setArticles replaces
 * the articles list's contents in place.
 */
package com.norvodex.noa.data.db

import com.norvodex.noa.data.itemviews.PlaylistItemView

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.RealmClass

@RealmClass
open class SectionPlaylist() : RealmObject() {
    var id: Int = 0
    var type: String? = null
    var style: String? = null
    var name: String? = null
    var description: String? = null
    var url: String? = ""
    var articlesUrl: String? = ""
    var imageURL: String? = null
    var articles: RealmList<Article> = RealmList()
    var completionScoreUser: Int = 0
    var articleCompletion: RealmList<Int>? = null
    var isFavourite: Boolean = false
    var numItems: Int = 0
    var durationMins: Int = 0
    var curator: Curator? = null
    var shareUrl: String? = null
    var publishers: RealmList<Publisher>? = null

    /**
     * The view's type and style are stored as their type strings; completion becomes
     * completionScoreUser and isFollowing becomes isFavourite.
     */
    constructor(seriesItemView: PlaylistItemView) : this() {
        type = seriesItemView.type.type
        style = seriesItemView.style.type
        id = seriesItemView.id
        name = seriesItemView.name
        description = seriesItemView.description
        imageURL = seriesItemView.image
        completionScoreUser = seriesItemView.completion
        isFavourite = seriesItemView.isFollowing
        url = seriesItemView.url
        articlesUrl = seriesItemView.articlesUrl
        numItems = seriesItemView.numArticles
        shareUrl = seriesItemView.shareUrl
        durationMins = seriesItemView.durationMins
        curator = seriesItemView.curator?.let { Curator(it) }
        // Publishers always get a fresh list, which is empty when the view has none, unlike
        // articleCompletion.
        val publishers = RealmList<Publisher>()
        seriesItemView.publishers.forEach { publishers.add(Publisher(it)) }
        this.publishers = publishers
        // Any assignment placed after this point would be skipped when the view has no completion
        // data, because the next line returns.
        val articleCompletion = RealmList<Int>()
        // Without completion data from the view, articleCompletion stays unset
        articleCompletion.addAll(seriesItemView.articleCompletion ?: return )
        this.articleCompletion = articleCompletion
    }

    fun setArticles(articles: List<Article>) {
        // Clearing first leaves exactly the given articles, in order, in the same RealmList
        // instance.
        this.articles.clear()
        articles.forEach { this.articles.add(it) }
    }
}
