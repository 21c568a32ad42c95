/*
 * Runs remote searches and wraps the local search-history store. search launches a coroutine on
 * the main thread, awaits the API call and publishes successful bodies through searchResults,
 * while a socket timeout is reported through the LiveData returned by onRequestTimeout. The
 * history methods pass straight through to SearchHistoryDao and keep no state of their own.
 */
package com.norvodex.noa.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.norvodex.noa.config.constants.General
import com.norvodex.noa.data.dao.SearchHistoryDao
import com.norvodex.noa.data.db.SearchHistory
import com.norvodex.noa.data.models.GenericResultSection
import com.norvodex.noa.data.network.API

import io.realm.RealmResults

import java.net.SocketTimeoutException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SearchRepository(
    private val api: API,
    private val searchHistoryDao: SearchHistoryDao
) {

    val searchResults: MutableLiveData<List<GenericResultSection>> = MutableLiveData()
    private val onRequestTimeout: MutableLiveData<Boolean> = MutableLiveData()

    fun search(term: String) {
        // The main dispatcher lets the coroutine assign LiveData values directly, and await
        // suspends the coroutine rather than blocking the thread.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val response = api.search(term, General.ANDROID.value).await()
                if(response.isSuccessful) {
                    // A successful response with no body sets the value to null, while
                    // unsuccessful responses leave the previous results in place.
                    searchResults.value = response.body()
                }
            } catch (t: SocketTimeoutException) {
                t.printStackTrace()
                // Signal the timeout once, then reset so observers don't re-trigger
                onRequestTimeout.value = true
                onRequestTimeout.value = null
            } catch (e: Exception) {
                // Any other failure is only printed, so observers get no signal.
                e.printStackTrace()
            }
        }
    }

    fun onRequestTimeout() = onRequestTimeout

    fun storeSearchTerm(searchTerm: String) = searchHistoryDao.storeSearchTerm(searchTerm)

    fun deleteSearchTerm(searchTerm: String) = searchHistoryDao.deleteSearchTerm(searchTerm)

    fun clearSearchHistory() = searchHistoryDao.clearSearchHistory()

    fun getSearchHistory(): LiveData<RealmResults<SearchHistory>> = searchHistoryDao.getSearchHistory()
}
