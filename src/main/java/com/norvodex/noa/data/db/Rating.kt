package com.norvodex.noa.data.db

import com.google.gson.annotations.Expose
import com.norvodex.noa.config.constants.types.RatingTypes

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class Rating(
    @PrimaryKey
    @Expose
    var id: Int = -1,
    @Expose
    var type: String? = null,
    @Expose
    var name: String? = null,
    @Expose
    var description: String? = null,
    @Expose
    var url: String? = null,
    @Expose
    var image: String? = null,
    @Expose
    var values: RealmList<RatingValues>? = null
) : RealmObject() {
    /**
     * Counts as an app rating only when the type matches and the first value's count is exactly 5;
     * an empty values list yields false.
     */
    val isAppRating
        get() = type == RatingTypes.APP.type && values?.firstOrNull()?.count == 5
}
