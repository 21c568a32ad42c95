/*
 * Turns a playlist from either a server response or a stored SectionPlaylist row into one list
 * item with the same fields, so callers can show both sources alike. The response path copies
 * values nearly as given. The stored path fills defaults for missing values: empty strings,
 * STANDARD style, no curator, no publishers and a completion list holding one zero. Nested curator
 * and publisher data are wrapped in their own item views. equals and hashCode use the same twelve
 * scalar fields, so views that are equal always share a hash code.
 */
package com.norvodex.noa.data.itemviews

import com.norvodex.noa.config.constants.responsetypes.ListItemType
import com.norvodex.noa.config.constants.sytles.ListItemStyle
import com.norvodex.noa.data.db.SectionPlaylist
import com.norvodex.noa.data.responsemodels.PlaylistItemResponse

class PlaylistItemView : ListItemView {

    override var type = ListItemType.PLAYLIST
    /**
     * Both constructors fall back to STANDARD when the source gives no style.
     */
    var style: ListItemStyle
    var id: Int
    var isFollowing: Boolean
    var completion: Int
    var name: String
    var description: String
    var image: String
    var url: String
    var articlesUrl: String
    var numArticles: Int
    var durationMins: Int
    var shareUrl: String
    var curator: CuratorItemView?
    var articleCompletion: List<Int>?
    var publishers: List<PublisherItemView>

    /**
     * The response path keeps nullable values as they come and only defaults the style.
     */
    constructor(model: PlaylistItemResponse): super() {
        this.style = model.style ?: ListItemStyle.STANDARD
        this.id = model.id
        this.isFollowing = model.isFollowing
        this.completion = model.completion
        this.name = model.name
        this.description = model.description
        this.image = model.image
        this.url = model.url
        this.articlesUrl = model.articlesUrl
        this.numArticles = model.numArticles
        this.durationMins = model.durationMins
        // May stay null here, while the stored path never leaves it null.
        this.articleCompletion = model.articleCompletion
        this.shareUrl = model.shareUrl
        // A curator is wrapped only when present, so views without one keep null rather than an
        // empty object.
        this.curator = when (model.curator) {
            null -> null
            else -> CuratorItemView(model.curator!!)
        }
        this.publishers = model.publishers.map { PublisherItemView(it) }
    }

    /**
     * The stored path turns every missing text column into an empty string, so the non-null String
     * fields always hold a value.
     */
    constructor(downloadedSeries: SectionPlaylist) {
        // valueOf needs the stored text to match a constant name exactly, and any other text
        // throws IllegalArgumentException.
        this.style = when (downloadedSeries.style) {
            null -> ListItemStyle.STANDARD
            else -> ListItemStyle.valueOf(downloadedSeries.style!!)
        }
        this.id = downloadedSeries.id
        this.isFollowing = downloadedSeries.isFavourite
        this.completion = downloadedSeries.completionScoreUser
        this.name = downloadedSeries.name ?: ""
        this.description = downloadedSeries.description ?: ""
        this.image = downloadedSeries.imageURL ?: ""
        this.url = downloadedSeries.url ?: ""
        this.articlesUrl = downloadedSeries.articlesUrl ?: ""
        this.numArticles = downloadedSeries.numItems
        this.durationMins = downloadedSeries.durationMins
        this.shareUrl = downloadedSeries.shareUrl ?: ""
        this.curator = when (downloadedSeries.curator) {
            null -> null
            else -> CuratorItemView(downloadedSeries.curator!!)
        }
        // A missing list becomes listOf(0), one element holding zero; otherwise the row's list is
        // copied into a new ArrayList.
        this.articleCompletion = when(downloadedSeries.articleCompletion) {
            null -> listOf(0)
            else -> ArrayList(downloadedSeries.articleCompletion!!)
        }
        // A missing publisher list becomes empty, so callers can iterate without a null check.
        this.publishers = when (downloadedSeries.publishers) {
            null -> emptyList<PublisherItemView>()
            else -> downloadedSeries.publishers!!.map { PublisherItemView(it) }
        }
    }

    /**
     * Compares only the scalar fields, so two views that differ only in shareUrl, curator,
     * articleCompletion or publishers compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlaylistItemView) return false
        if (this.type != other.type) return false
        if (this.style != other.style) return false
        if (this.id != other.id) return false
        if (this.isFollowing != other.isFollowing) return false
        if (this.completion != other.completion) return false
        if (this.name != other.name) return false
        if (this.description != other.description) return false
        if (this.image != other.image) return false
        if (this.url != other.url) return false
        if (this.articlesUrl != other.articlesUrl) return false
        if (this.numArticles != other.numArticles) return false
        if (this.durationMins != other.durationMins) return false
        return true
    }

    /**
     * Starts from type's hash, then for each field in equals order multiplies the running value by
     * 31 and adds that field's hash; Int fields are added as they are.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + style.hashCode()
        result = 31 * result + id
        result = 31 * result + isFollowing.hashCode()
        result = 31 * result + completion
        result = 31 * result + name.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + image.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + articlesUrl.hashCode()
        result = 31 * result + numArticles
        result = 31 * result + durationMins
        return result
    }
}
