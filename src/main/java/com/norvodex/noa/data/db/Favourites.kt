/*
 * Realm-stored holder pairing a list of Article records with a list of SectionPlaylist records,
 * both nullable RealmLists whose JSON keys match the property names.
 */
package com.norvodex.noa.data.db

import com.google.gson.annotations.SerializedName

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.RealmClass

@RealmClass
open class Favourites : RealmObject() {

        @SerializedName("articles")
        var articles: RealmList<Article>? = null

        @SerializedName("playlists")
        var playlists: RealmList<SectionPlaylist>? = null

}
