/*
 * Publisher is a Realm-stored publisher profile that can be created empty or filled from a
 * PublisherItemView. Property initializers set every field to null first, then the init block at
 * the end of the class replaces most of them with defaults, and the secondary constructor, when
 * used, overwrites fields last. Compared with a narrator it also stores a favourite flag, and
 * description takes part in equality. Equality and hashing cover the same seven fields, so they
 * stay consistent with each other.
 */
package com.norvodex.noa.data.db

import com.norvodex.noa.config.constants.types.ProfileType
import com.norvodex.noa.data.itemviews.PublisherItemView
import com.norvodex.noa.data.models.IProfile

import io.realm.RealmObject
import io.realm.com_norvodex_noa_data_db_PublisherRealmProxyInterface
import io.realm.internal.RealmObjectProxy

open class Publisher() : RealmObject(), IProfile, com_norvodex_noa_data_db_PublisherRealmProxyInterface {
    final override var id: Int? = null
    final override var name: String? = null
    final override var image: String? = null
    final override var largeImage: String? = null
    final override var description: String? = null
    final override var articlesUrl: String? = null
    final override var shareUrl: String? = null
    final override var url: String? = null
    var secondaryInfo: String? = null
    var tertiaryInfo: String? = null
    var isFavourite: Boolean? = null
    /**
     * Every publisher reports PUBLISHER, whatever values its fields hold.
     */
    override val profileType: ProfileType?
        get() = ProfileType.PUBLISHER
    /**
     * Instance Constructor to create a Publisher model from an PublisherItemView
     *
     * @param publisherItemView
     */
    constructor(publisherItemView: PublisherItemView) : this() {
        // Runs after the init block, so these assignments replace the defaults; secondaryInfo and
        // tertiaryInfo stay "" and isFavourite stays false.
        id = publisherItemView.id
        name = publisherItemView.name
        // The item view's smallImage becomes this model's image.
        image = publisherItemView.smallImage
        largeImage = publisherItemView.largeImage
        description = publisherItemView.description
        articlesUrl = publisherItemView.articlesUrl
        url = publisherItemView.url
        shareUrl = publisherItemView.shareUrl
    }
    /*
     * Object Override Functions
     */

    override fun equals(other: Any?): Boolean {
        // Compares id, name, image, largeImage, description, articlesUrl and url; shareUrl,
        // secondaryInfo, tertiaryInfo and isFavourite are ignored, so following or unfollowing a
        // publisher does not change its equality.
        if (other !is Publisher)
            return false
        val otherPublisher: Publisher = other
        if (id != otherPublisher.id)
            return false
        if (name != otherPublisher.name)
            return false
        if (image != otherPublisher.image)
            return false
        if (largeImage != otherPublisher.largeImage)
            return false
        if (description != otherPublisher.description)
            return false
        if (articlesUrl != otherPublisher.articlesUrl)
            return false
        return if (url != otherPublisher.url)
            false
        else true
    }

    override fun hashCode(): Int {
        // Folds the same seven fields that equals compares, in order; a default publisher (id -1,
        // name, image and description "", the others null) goes -1, -31, -961, -29791, -923521,
        // -28629151, then -887503681, which still fits in an Int.
        var result: Int = if (id != null) id.hashCode() else 0
        result = result * 31 + (if (name != null) name.hashCode() else 0)
        result = result * 31 + (if (image != null) image.hashCode() else 0)
        result = result * 31 + (if (largeImage != null) largeImage.hashCode() else 0)
        result = result * 31 + (if (description != null) description.hashCode() else 0)
        result = result * 31 + (if (articlesUrl != null) articlesUrl.hashCode() else 0)
        result = result * 31 + (if (url != null) url.hashCode() else 0)
        return result
    }

    //region Realm Model Field Methods
    override fun `realmGet$id`(): Int? {
        // Each realmGet/realmSet pair reads or writes its backing field directly, which satisfies
        // the proxy interface.
        return id
    }

    override fun `realmSet$id`(value: Int?) {
        id = value
    }

    override fun `realmGet$name`(): String? {
        return name
    }

    override fun `realmSet$name`(value: String?) {
        name = value
    }

    override fun `realmGet$image`(): String? {
        return image
    }

    override fun `realmSet$image`(value: String?) {
        image = value
    }

    override fun `realmGet$largeImage`(): String? {
        return largeImage
    }

    override fun `realmSet$largeImage`(value: String?) {
        largeImage = value
    }

    override fun `realmGet$description`(): String? {
        return description
    }

    override fun `realmSet$description`(value: String?) {
        description = value
    }

    override fun `realmGet$articlesUrl`(): String? {
        return articlesUrl
    }

    override fun `realmSet$articlesUrl`(value: String?) {
        articlesUrl = value
    }

    override fun `realmGet$shareUrl`(): String? {
        return shareUrl
    }

    override fun `realmSet$shareUrl`(value: String?) {
        shareUrl = value
    }

    override fun `realmGet$url`(): String? {
        return url
    }

    override fun `realmSet$url`(value: String?) {
        url = value
    }

    override fun `realmGet$secondaryInfo`(): String? {
        return secondaryInfo
    }

    override fun `realmSet$secondaryInfo`(value: String?) {
        secondaryInfo = value
    }

    override fun `realmGet$tertiaryInfo`(): String? {
        return tertiaryInfo
    }

    override fun `realmSet$tertiaryInfo`(value: String?) {
        tertiaryInfo = value
    }

    override fun `realmGet$isFavourite`(): Boolean? {
        return isFavourite
    }

    override fun `realmSet$isFavourite`(value: Boolean?) {
        isFavourite = value
    } //endregion

    init {
        // Context injection happens only for proxy instances and comes before the default setters
        // below.
        if (this is RealmObjectProxy) {
            this.`realm$injectObjectContext`()
        }
        // largeImage, articlesUrl and url get no default here and keep the null set by their
        // initializers.
        `realmSet$id`(-1)
        `realmSet$name`("")
        `realmSet$image`("")
        `realmSet$description`("")
        `realmSet$shareUrl`("")
        `realmSet$secondaryInfo`("")
        `realmSet$tertiaryInfo`("")
        `realmSet$isFavourite`(false)
    }
}
