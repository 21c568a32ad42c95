/*
 * Narrator is a Realm-stored narrator profile that can be created empty or filled from a
 * NarratorItemView. Property initializers run first and set every field to null, then the init
 * block at the end of the class replaces some of them with defaults. When built from an item view,
 * the secondary constructor runs after that and overwrites fields with the item view's values.
 * Equality and hashing use the same six identity and link fields, so instances can be used in
 * hashed collections as long as those fields stay the same.
 */
package com.norvodex.noa.data.db

import com.norvodex.noa.config.constants.types.ProfileType
import com.norvodex.noa.data.itemviews.NarratorItemView
import com.norvodex.noa.data.models.IProfile

import io.realm.RealmObject
import io.realm.annotations.RealmClass
import io.realm.com_norvodex_noa_data_db_NarratorRealmProxyInterface
import io.realm.internal.RealmObjectProxy

@RealmClass
open class Narrator() : RealmObject(), IProfile, com_norvodex_noa_data_db_NarratorRealmProxyInterface {
    final override var id: Int? = null
    final override var name: String? = null
    final override var image: String? = null
    final override var largeImage: String? = null
    override var description: String? = null
    final override var articlesUrl: String? = null
    override var shareUrl: String? = null
    final override var url: String? = null
    var secondaryInfo: String? = null
    var tertiaryInfo: String? = null
    /**
     * Every narrator reports NARRATOR here, whatever values its fields hold.
     */
    override val profileType: ProfileType?
        get() = ProfileType.NARRATOR
    /**
     * Instance Constructor to create a Narrator model from an NarratorItemView
     *
     * @param narratorItemView the NarratorItemView to copy
     */
    constructor(narratorItemView: NarratorItemView) : this() {
        // Runs after the init block, so these assignments replace the defaults; description and
        // shareUrl are not copied and stay at their empty-string defaults.
        id = narratorItemView.id
        name = narratorItemView.name
        image = narratorItemView.image
        largeImage = narratorItemView.largeImage
        articlesUrl = narratorItemView.articlesUrl
        url = narratorItemView.url
        secondaryInfo = narratorItemView.secondaryInfo
        tertiaryInfo = narratorItemView.tertiaryInfo
    }
    /*
     * Object functions to override
     */
    /**
     * [java.lang.Object.equals] of the object
     *
     * @param other the object to compare for equality
     * @return true if same, false if different
     */
    override fun equals(other: Any?): Boolean {
        // Only id, name, image, largeImage, articlesUrl and url are compared, so two narrators
        // that differ only in description, shareUrl, secondaryInfo or tertiaryInfo are equal.
        if (other !is Narrator)
            return false
        val otherNarrator: Narrator = other
        if (id != otherNarrator.id)
            return false
        if (name != otherNarrator.name)
            return false
        if (image != otherNarrator.image)
            return false
        if (largeImage != otherNarrator.largeImage)
            return false
        if (articlesUrl != otherNarrator.articlesUrl)
            return false
        return if (url != otherNarrator.url) false else true
    }

    /**
     * [java.lang.Object.hashCode] of the object
     *
     * @return the hash code
     */
    override fun hashCode(): Int {
        // Folds the same six fields that equals compares, in the same order; a default narrator
        // (id -1, name and image "", the other three null) hashes to -1, -31, -961, -29791,
        // -923521, then -28629151.
        var result: Int = if (id != null) id.hashCode() else 0
        result = result * 31 + (if (name != null) name.hashCode() else 0)
        result = result * 31 + (if (image != null) image.hashCode() else 0)
        result = result * 31 + (if (largeImage != null) largeImage.hashCode() else 0)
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
    } //endregion

    init {
        // Context injection happens only for proxy instances and comes before the default setters
        // below.
        if (this is RealmObjectProxy) {
            this.`realm$injectObjectContext`()
        }
        // largeImage, articlesUrl and url are not given defaults, so they keep the null set by
        // their initializers.
        `realmSet$id`(-1)
        `realmSet$name`("")
        `realmSet$image`("")
        `realmSet$description`("")
        `realmSet$shareUrl`("")
        `realmSet$secondaryInfo`("")
        `realmSet$tertiaryInfo`("")
    }
}
