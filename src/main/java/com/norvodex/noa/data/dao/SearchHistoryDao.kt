/*
 * Keeps each user's search terms in Realm, matched on the integer form of the user id and read
 * newest first. Saving a term deletes an existing copy, then inserts it with the current date, in
 * two separate transactions.
 */
package com.norvodex.noa.data.dao

import androidx.lifecycle.LiveData
import com.norvodex.noa.data.dao.utils.asLiveData
import com.norvodex.noa.data.dao.utils.userIdToInt
import com.norvodex.noa.data.db.SearchHistory
import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort
import java.util.Date

class SearchHistoryDao(private val realm: Realm, private val userIdStr: String) {

    private val userId = userIdToInt(userIdStr)

    /**
     * Realm stores entries unordered, so the query sorts them by date descending before wrapping
     * them as LiveData.
     */
    fun getSearchHistory(): LiveData<RealmResults<SearchHistory>> =
        realm.where(SearchHistory::class.java)
            .equalTo("id", userId)
            .findAll()
            .sort("date", Sort.DESCENDING)
            .asLiveData()

    fun storeSearchTerm(term: String) {
        // Empty terms are ignored and never stored.
        if (term.isEmpty()) {
            return
        }

        // Removing the old entry first keeps a term that is searched again from appearing twice.
        deleteSearchTerm(term)

        realm.executeTransaction {
            val history = realm.createObject<SearchHistory>(SearchHistory::class.java)
            history.id = userId
            history.searchTerm = term
            history.date = Date()
        }
    }

    fun deleteSearchTerm(term: String) {
        realm.executeTransaction {
            realm.where(SearchHistory::class.java)
                .equalTo("id", userId)
                .equalTo("searchTerm", term)
                .findFirst()?.deleteFromRealm()
        }
    }

    fun clearSearchHistory() {
        // The query runs outside the transaction, and only the deletion happens inside it.
        realm.where<SearchHistory>(SearchHistory::class.java)
            .equalTo("id", userId)
            .findAll()
            .also { results ->
                realm.executeTransaction { results.deleteAllFromRealm() }
            }
    }
}
