/*
 * Wraps a publisher from either a server response or a stored Publisher row as a list item that
 * also serves as an IProfile. Every field starts null through the empty constructor, and the other
 * two constructors chain to it before filling them. Equality and hashing rest only on id, name and
 * isFavourite.
 */
package com.norvodex.noa.data.itemviews

import com.norvodex.noa.config.constants.responsetypes.ListItemType
import com.norvodex.noa.config.constants.types.ProfileType
import com.norvodex.noa.data.db.Publisher
import com.norvodex.noa.data.models.IProfile
import com.norvodex.noa.data.responsemodels.PublisherItemResponse

class PublisherItemView : ListItemView, IProfile {

    override var type = ListItemType.PUBLISHER

    override val profileType = ProfileType.PUBLISHER
    override var id: Int? = null
    override var name: String? = null
    override var image: String? = null
    override var largeImage: String? = null
    var smallImage: String? = null
    override var url: String? = null
    override var articlesUrl: String? = null
    override var description: String? = null
    var isFavourite: Boolean? = null
    override var shareUrl: String? = null

    constructor()

    constructor(model: PublisherItemResponse) : this() {
        this.id = model.id
        this.name = model.name
        // Both image and largeImage take the response's largeImage.
        this.image = model.largeImage
        this.largeImage = model.largeImage
        this.smallImage = model.smallImage
        this.url = model.url
        this.articlesUrl = model.articlesUrl
        this.description = model.description
        this.isFavourite = model.isFavourite
        this.shareUrl = model.shareUrl
    }

    /**
     * From a stored row, a missing id becomes -1 and missing texts become empty strings, while
     * description, isFavourite and shareUrl stay null when the row has none.
     */
    constructor(publisher: Publisher) : this() {
        this.id = publisher.id ?: -1
        this.name = publisher.name ?: ""
        this.image = publisher.image ?: ""
        this.largeImage = publisher.largeImage ?: ""
        this.smallImage = publisher.image ?: ""
        this.url = publisher.url ?: ""
        this.articlesUrl = publisher.articlesUrl ?: ""
        this.description = publisher.description
        this.isFavourite = publisher.isFavourite
        this.shareUrl = publisher.shareUrl
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PublisherItemView) return false
        if (this.id != other.id) return false
        if (this.name != other.name) return false
        if (this.isFavourite != other.isFavourite) return false

        return true
    }

    /**
     * Nulls count as zero: id 5 with a null name and null isFavourite gives (5*31+0)*31+0 = 4805.
     */
    override fun hashCode(): Int {
        return ((id ?: 0) * 31 + (name?.hashCode() ?: 0)) * 31 + isFavourite.hashCode()
    }
}
