/*
 * Exposes Realm query results as LiveData that follows their changes only while it has active
 * observers.
 */
package com.norvodex.noa.data.dao.utils

import androidx.lifecycle.LiveData
import io.realm.RealmChangeListener
import io.realm.RealmModel
import io.realm.RealmResults

class LiveRealmData<T:RealmModel>(private val results: RealmResults<T>): LiveData<RealmResults<T>>() {

    private val listener = RealmChangeListener<RealmResults<T>> { data -> this@LiveRealmData.value = data }

    override fun onActive() {
        results.addChangeListener(listener)
        // Emits the current results right away, because the listener only reports later changes.
        value = results
    }

    override fun onInactive() {
        results.removeChangeListener(listener)
    }

}
