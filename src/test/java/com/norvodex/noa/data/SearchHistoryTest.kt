/*
 * Checks the search history kept by SearchHistoryDao in a Realm store. An empty term is not
 * listed, a repeated term appears once at its newest place, and another user's terms stay apart.
 * Single deletes and clearing show up in the observed list.
 */
package com.norvodex.noa.data

import com.norvodex.noa.data.dao.SearchHistoryDao
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchHistoryTest {

    @Test
    fun historyKeepsOneEntryPerTermNewestFirstPerUser() {
        val realm = freshRealm()
        val dao = SearchHistoryDao(realm, "3")
        dao.storeSearchTerm("climate")
        Thread.sleep(5)
        dao.storeSearchTerm("")
        dao.storeSearchTerm("energy")
        Thread.sleep(5)
        dao.storeSearchTerm("climate")
        SearchHistoryDao(realm, "4").storeSearchTerm("sport")

        val history = dao.getSearchHistory()
        // The empty observer keeps the LiveData active, so its value follows the deletes and the
        // clear below.
        history.observeForever { }
        val terms = { history.value.orEmpty() }
        assertEquals(listOf("climate", "energy"), terms().map { it.searchTerm })

        dao.deleteSearchTerm("energy")
        assertEquals(listOf("climate"), terms().map { it.searchTerm })
        dao.clearSearchHistory()
        assertEquals(emptyList<String>(), terms().map { it.searchTerm })
    }
}
