package com.norvodex.noa.data.db

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

/**
 * A browse category: its name, image and the URL of its series list.
 */
@RealmClass
open class Section : RealmObject() {
    @PrimaryKey
    var id: Int = 0
    /**
     * Stays empty unless the backend sends a name.
     */
    var name: String = ""
    var image: String? = null
    var url: String? = null
}
