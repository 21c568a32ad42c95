package com.norvodex.noa.data.dao.utils

import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmResults

/**
 * Observes these results as LiveData.
 */
fun <T : RealmModel> RealmResults<T>.asLiveData() = LiveRealmData(this)

/**
 * The object of this class whose "id" primary key is the given key, created on first use. Joins a
 * running transaction, else runs its own.
 */
@Suppress("UNCHECKED_CAST")
fun Realm.createOrGetRealmObject(primaryKey: String, clazz: Class<out RealmModel>): RealmModel {
    // The lookup uses the key as an Int but creation passes the String, so the key must be
    // numeric; toInt throws otherwise.
    val existing = where(clazz as Class<RealmModel>).equalTo("id", primaryKey.toInt()).findFirst()
    if (existing != null) return existing
    // A nested executeTransaction is not allowed, so inside a transaction the object is created in
    // the caller's.
    if (isInTransaction) return createObject(clazz, primaryKey)
    var created: RealmModel? = null
    executeTransaction { created = createObject(clazz, primaryKey) }
    return created!!
}

/**
 * A user id as stored by rows keyed by Int; 0 when it is not numeric.
 */
fun userIdToInt(userId: String): Int = userId.toIntOrNull() ?: 0
