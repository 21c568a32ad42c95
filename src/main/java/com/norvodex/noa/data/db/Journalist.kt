/*
 * Realm-stored journalist profile implementing IProfile, filled either with placeholder defaults
 * or from a JournalistItemView whose publisher views become Publisher records. The image getter
 * borrows a publisher image when none of its own is set, and equals and hashCode share one subset
 * of fields.
 */
package com.norvodex.noa.data.db

import com.norvodex.noa.config.constants.types.ProfileType
import com.norvodex.noa.data.itemviews.JournalistItemView
import com.norvodex.noa.data.models.IProfile

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.RealmClass

@RealmClass
open class Journalist() : RealmObject(), IProfile {
    override var id: Int? = null
        override var name: String? = null

        // Falls back to the first publisher image when no own image is set
        override var image: String? = null
            get() {
                if (field == null && publishers != null) {
                    for (publisher in publishers!!) {
                        if (publisher.image != null) return publisher.image
                    }
                }

                return field
            }

        override var url: String? = null
        override var articlesUrl: String? = null
        var publishers: RealmList<Publisher>? = null
        override var largeImage: String? = null
        override var description: String? = null
        override var shareUrl: String? = null
        var secondaryInfo: String? = null
        var tertiaryInfo: String? = null

    /**
     * Runs before any secondary constructor body, so these placeholders (id -1, empty strings)
     * apply first; largeImage stays null, and the image fallback applies only once image is later
     * set to null.
     */
    init {
        id = -1; name=""; image=""; url=""; articlesUrl=""
        description=""; shareUrl=""; secondaryInfo=""; tertiaryInfo=""
    }

    /**
     * description is not copied and keeps its empty placeholder; publisher views are converted one
     * by one, in their original order, into a new RealmList.
     */
    constructor(journalistItemView: JournalistItemView) : this() {
        id = journalistItemView.id
        name = journalistItemView.name
        secondaryInfo = journalistItemView.secondaryInfo
        tertiaryInfo = journalistItemView.tertiaryInfo
        image = journalistItemView.image
        url = journalistItemView.url
        articlesUrl = journalistItemView.articlesUrl
        largeImage = journalistItemView.largeImage
        shareUrl = journalistItemView.shareUrl

        val publishers = RealmList<Publisher>()
        for (publisher in journalistItemView.publishers) {
            publishers.add(Publisher(publisher))
        }

        this.publishers = publishers
    }

    override val profileType: ProfileType
        get() = ProfileType.JOURNALIST

    /**
     * Compares id, name, url, articlesUrl, publishers and largeImage; image, description, shareUrl
     * and the secondary and tertiary info are not part of equality.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Journalist) return false

        if (id != other.id) return false

        if (name != other.name) return false

        if (url != other.url) return false

        if (articlesUrl != other.articlesUrl) return false

        if (publishers != other.publishers) return false

        if (largeImage != other.largeImage) return false

        return true
    }

    /**
     * Combines the same six fields as equals with the usual multiply-by-31 scheme, with null
     * fields counting as 0.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (articlesUrl?.hashCode() ?: 0)
        result = 31 * result + (publishers?.hashCode() ?: 0)
        result = 31 * result + (largeImage?.hashCode() ?: 0)
        return result
    }
}
