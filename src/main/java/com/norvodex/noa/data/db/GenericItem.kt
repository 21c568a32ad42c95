package com.norvodex.noa.data.db

import com.norvodex.noa.data.itemviews.ArticleItemView
import com.norvodex.noa.data.itemviews.JournalistItemView
import com.norvodex.noa.data.itemviews.NarratorItemView
import com.norvodex.noa.data.itemviews.PlaylistItemView
import com.norvodex.noa.data.itemviews.PublisherItemView

open class GenericItem {
    var type: Int? = null

    // Each setter also records which kind of item this is
    var article: ArticleItemView? = null
        set(value) {
            field = value
            type = 0
        }

    var publisher: PublisherItemView? = null
        set(value) {
            field = value
            type = 1
        }

    var playlist: PlaylistItemView? = null
        set(value) {
            field = value
            type = 2
        }

    var journalist: JournalistItemView? = null
        set(value) {
            field = value
            type = 4
        }

    var narrator: NarratorItemView? = null
        set(value) {
            field = value
            type = 5
        }

    var header: ListHeader? = null
        set(value) {
            field = value
            type = 6
        }

    var seeMore: ListSeeMore? = null
        set(value) {
            field = value
            type = 7
        }

    /**
     * Items are equal only when their type codes match and the field for that type matches. Other
     * set fields are ignored, and a null type is never equal, even to itself.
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

        return when (type) {
            0 -> article == other.article
            1 -> publisher == other.publisher
            2 -> playlist == other.playlist
            4 -> journalist == other.journalist
            5 -> narrator == other.narrator
            6 -> header == other.header
            7 -> seeMore == other.seeMore
            else -> false
        }
    }

    /**
     * Hashes only the field selected by type, to stay consistent with equals. An untyped item
     * hashes to -99.
     */
    override fun hashCode(): Int {
        return when (type) {
            0 -> article?.hashCode() ?: 0
            1 -> publisher?.hashCode() ?: 0
            2 -> playlist?.hashCode() ?: 0
            4 -> journalist?.hashCode() ?: 0
            5 -> narrator?.hashCode() ?: 0
            6 -> header?.hashCode() ?: 0
            7 -> seeMore?.hashCode() ?: 0
            else -> -99
        }
    }
}
