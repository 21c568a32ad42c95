/*
 * Test helpers that open the default Realm and build minimal Article objects.
 */
package com.norvodex.noa.data

import com.norvodex.noa.data.db.Article
import com.norvodex.noa.data.db.Journalist
import io.realm.Realm
import io.realm.RealmList
import org.robolectric.RuntimeEnvironment

/** A fresh, empty store for each test. */
fun freshRealm(): Realm {
    // Realm.init must run before getDefaultInstance.
    Realm.init(RuntimeEnvironment.getApplication())
    return Realm.getDefaultInstance()
}

fun article(id: Int, seriesId: Int? = null) = Article().apply {
    this.id = id
    name = "Article $id"
    journalists = RealmList<Journalist>()
    // A null seriesId leaves queuedSeriesID null, while 7 gives "7".
    queuedSeriesID = seriesId?.toString()
}
