/*
 * Realm-stored rating entry with a name and count; Rating.isAppRating compares the first entry's
 * count to 5.
 */
package com.norvodex.noa.data.db

import com.google.gson.annotations.Expose

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class RatingValues(
    @PrimaryKey
    @Expose
    var id: Int? = -1,
    @Expose
    var name: String? = null,
    @Expose
    var count: Int? = -1
) : RealmObject()
