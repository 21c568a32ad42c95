/*
 * Realm-stored curator record made only of nullable text fields, either left null by the
 * no-argument constructor or filled from a CuratorItemView by the secondary one.
 */
package com.norvodex.noa.data.db

import com.norvodex.noa.data.itemviews.CuratorItemView

import io.realm.RealmObject
import io.realm.annotations.RealmClass

@RealmClass
open class Curator() : RealmObject() {
        var fullName: String? = null
        var firstName: String? = null
        var image: String? = null
        var desc: String? = null
        var feedbackMessagePrefix: String? = null
        var editorQuote: String? = null

    /**
     * Copies all six fields one to one, nulls included, so the record mirrors the item view it was
     * built from.
     */
    constructor(curatorItemView: CuratorItemView) : this() {
        fullName = curatorItemView.fullName
        firstName = curatorItemView.firstName
        image = curatorItemView.image
        desc = curatorItemView.desc
        feedbackMessagePrefix = curatorItemView.feedbackMessagePrefix
        editorQuote = curatorItemView.editorQuote
    }
}
