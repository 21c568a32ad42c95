package com.norvodex.noa.data.db

import io.realm.RealmObject
import io.realm.annotations.RealmClass
import java.util.Date

/**
 * One stored search term of a user (id is the user's id).
 */
@RealmClass
open class SearchHistory : RealmObject() {
    /**
     * This is not a primary key, so one user may have many rows with the same id.
     */
    var id: Int = 0
    var searchTerm: String? = null
    var date: Date? = null
}
