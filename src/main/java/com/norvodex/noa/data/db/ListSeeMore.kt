package com.norvodex.noa.data.db

import com.norvodex.noa.config.constants.responsetypes.ListItemType
import com.norvodex.noa.data.itemviews.ListItemView

/**
 * Represents a 'See more' section at the end of horizontal lists. There are types, depending
 * on the list item type that the 'See more' is giving more items within.
 */
class ListSeeMore(
    /**
     * The url to download a list of more items.
     */
    var url: String? = null,
    /**
     * The title to show for this list.
     */
    var title: String? = null,
    /**
     * The text to show under the title for this list.
     */
    var text: String? = null,
    /**
     * An identifier to indicate the type of data in this list
     */
    var dataType: Int? = -1,
    /**
     * The type of list that the 'See More' results in.
     */
    override var type: ListItemType = ListItemType.SEE_MORE,
    /**
     * The search term the results belong to, if any.
     */
    private var searchTerm: String? = null
) : ListItemView {

    /**
     * A null or empty search term gives the plain form, e.g. title "News" yields "News results";
     * with term "rain" it yields "News results for "rain"".
     */
    val fullTitle: String
        get() = if (searchTerm == null || searchTerm!!.isEmpty())
            "$title results"
        else
            "$title results for \"$searchTerm\""
    /*
     * Object functions to override
     */

    override fun equals(other: Any?): Boolean {
        if (other !is ListSeeMore)
            return false
        if (url != other.url)
            return false
        if (title != other.title)
            return false
        // Type is compared by identity; text and dataType take no part in equality.
        if (type !== other.type)
            return false
        return if (searchTerm != other.searchTerm) false else true
    }


    /**
     * Hashes url, title and searchTerm only, so objects equal by equals always share a hash; type
     * is left out, which keeps the contract.
     */
    override fun hashCode(): Int {
        var result: Int = if (url != null) (url as String).hashCode() else 0
        val hashedUrl: Int = result * 31
        result = if (title != null) (title as String).hashCode() else 0
        // The url hash is scaled by 31 twice and the title hash once before searchTerm is added.
        result = (hashedUrl + result) * 31
        result += if (searchTerm != null) (searchTerm as String).hashCode() else 0
        return result
    }
}
