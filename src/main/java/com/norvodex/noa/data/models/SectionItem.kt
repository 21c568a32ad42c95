/*
 * Models a section entry that Realm stores and Gson maps to JSON through the SerializedName keys
 * on its six nullable string fields. The constructor copies its arguments into those private
 * fields in the init block, and the get/set pairs are the only access to them. Equality and
 * hashing both use all six fields.
 */
package com.norvodex.noa.data.models

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.RealmClass

@RealmClass
open class SectionItem(
        id: String? = null,
        name: String? = null,
        description: String? = null,
        image: String? = null,
        url: String? = null,
        articlesUrl: String? = null
) : RealmObject() {

    fun getId(): String? {
        return id
    }

    fun setId(_id: String?) {
        this.id = _id
    }

    fun getName(): String? {
        return name
    }

    fun setName(name: String?) {
        this.name = name
    }

    fun getDescription(): String? {
        return description
    }

    fun setDescription(_description: String?) {
        this.description = _description
    }

    fun getImage(): String? {
        return image
    }

    fun setImage(_image: String?) {
        this.image = _image
    }

    fun getUrl(): String? {
        return url
    }

    fun setUrl(_url: String?){
        this.url = _url
    }

    fun getArticlesUrl(): String? {
        return articlesUrl
    }

    fun setArticlesUrl(_articlesUrl: String?) {
        this.articlesUrl = _articlesUrl
    }

    @SerializedName("id")
    private var id: String? = null

    @SerializedName("name")
    private var name: String? = null

    @SerializedName("description")
    private var description: String? = null

    @SerializedName("image")
    private var image: String? = null

    @SerializedName("url")
    private var url: String? = null

    @SerializedName("articlesUrl")
    private var articlesUrl: String? = null

    /**
     * This block must stay below the field declarations: initializers and init blocks run in
     * source order, so above them the null initializers would overwrite the values; the
     * unqualified names here are the constructor parameters, not the fields.
     */
    init {
        this.id = id
        this.name = name
        this.description = description
        this.image = image
        this.url = url
        this.articlesUrl = articlesUrl
    }

    /**
     * Returns false for anything that is not a SectionItem, otherwise true only when all six
     * fields are equal, with null equal to null.
     */
    override fun equals(other: Any?): Boolean {
        if (other is SectionItem) {
            if (id != other.id) return false
            if (name != other.name) return false
            if (description != other.description) return false
            if (image != other.image) return false
            if (url != other.url) return false
            if (articlesUrl != other.articlesUrl) return false
        } else {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Folds the same six fields that equals compares with a multiplier of 31, counting a null
        // field as 0, so equal items hash equally; all six null gives 0.
        var result = id?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (articlesUrl?.hashCode() ?: 0)
        return result
    }

}
