/*
 * Wraps one of seven list-entry kinds (article, publisher, playlist, journalist, narrator, header,
 * see-more) behind a type tag, so mixed lists can hold them side by side. Assigning any of the
 * seven properties sets type to the matching GenericResultSection constant, and equals and
 * hashCode then look only at the property that type points to.
 */
package com.norvodex.noa.data.db

import com.norvodex.noa.data.itemviews.ArticleItemView
import com.norvodex.noa.data.itemviews.JournalistItemView
import com.norvodex.noa.data.itemviews.NarratorItemView
import com.norvodex.noa.data.itemviews.PlaylistItemView
import com.norvodex.noa.data.itemviews.PublisherItemView
import com.norvodex.noa.data.models.GenericResultSection

open class GenericItem {
    /**
     * Holds the constant of the last property assigned, even if another was set earlier or the
     * assigned value was null; stays null until some property is set.
     */
    var type: Int? = null

    // Each setter also records which kind of item this is
    var article: ArticleItemView? = null
        set(value) {
            field = value
            type = GenericResultSection.TYPE_ARTICLE
        }

    var publisher: PublisherItemView? = null
        set(value) {
            field = value
            type = GenericResultSection.TYPE_PUBLISHER
        }

    var playlist: PlaylistItemView? = null
        set(value) {
            field = value
            type = GenericResultSection.TYPE_PLAYLIST
        }

    var journalist: JournalistItemView? = null
        set(value) {
            field = value
            type = GenericResultSection.TYPE_JOURNALIST
        }

    var narrator: NarratorItemView? = null
        set(value) {
            field = value
            type = GenericResultSection.TYPE_NARRATOR
        }

    var header: ListHeader? = null
        set(value) {
            field = value
            type = GenericResultSection.TYPE_HEADER
        }

    var seeMore: ListSeeMore? = null
        set(value) {
            field = value
            type = GenericResultSection.TYPE_SEE_MORE
        }

    /**
     * Items match only when their type tags match and the property chosen by that tag is equal, so
     * an item given an article and then a publisher compares only on its publisher.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (other !is GenericItem) {
            return false
        }

        if (this.type != other.type) {
            return false
        }

        // A null type, or any tag outside the seven branches, yields false, so an item with
        // nothing assigned is not equal even to itself.
        return when (type) {
            GenericResultSection.TYPE_ARTICLE -> article == other.article
            GenericResultSection.TYPE_PUBLISHER -> publisher == other.publisher
            GenericResultSection.TYPE_PLAYLIST -> playlist == other.playlist
            GenericResultSection.TYPE_JOURNALIST -> journalist == other.journalist
            GenericResultSection.TYPE_NARRATOR -> narrator == other.narrator
            GenericResultSection.TYPE_HEADER -> header == other.header
            GenericResultSection.TYPE_SEE_MORE -> seeMore == other.seeMore
            else -> false
        }
    }

    /**
     * Hashes only the property selected by type, in step with equals; a null property gives 0 and
     * a type outside the branches gives -99.
     */
    override fun hashCode(): Int {
        return when (type) {
            GenericResultSection.TYPE_ARTICLE -> article?.hashCode() ?: 0
            GenericResultSection.TYPE_PUBLISHER -> publisher?.hashCode() ?: 0
            GenericResultSection.TYPE_PLAYLIST -> playlist?.hashCode() ?: 0
            GenericResultSection.TYPE_JOURNALIST -> journalist?.hashCode() ?: 0
            GenericResultSection.TYPE_NARRATOR -> narrator?.hashCode() ?: 0
            GenericResultSection.TYPE_HEADER -> header?.hashCode() ?: 0
            GenericResultSection.TYPE_SEE_MORE -> seeMore?.hashCode() ?: 0
            else -> -99
        }
    }
}
