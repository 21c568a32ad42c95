/*
 * Realm-stored subscription product pairing a price string with its sku.
 */
package com.norvodex.noa.data.db

import io.realm.RealmObject
import io.realm.annotations.RealmClass

@RealmClass
open class Subscribe : RealmObject() {
    var price: String? = null
    var sku: String? = null
}
