/*
 * Forwards searches and history edits to the repository and exposes its results transformed for
 * the list. It also keeps the last term and the saved list layout state, both in memory only.
 */
package com.norvodex.noa.ui.search

import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.norvodex.noa.data.db.GenericResultTransformed
import com.norvodex.noa.data.db.SearchHistory
import com.norvodex.noa.data.repository.SearchRepository
import com.norvodex.noa.ui.shared.transforms.Transforms
import io.realm.RealmResults

/**
 * The search screen's results, the user's search history and the last term searched.
 */
class SearchViewModel(private val searchRepository: SearchRepository) : ViewModel() {

    /**
     * Built once at construction from the repository's LiveData, so every call to getSearchResults
     * returns the same object.
     */
    private val searchResults: LiveData<List<GenericResultTransformed>> =
        Transforms().transformSearchResults(searchRepository.searchResults)
    private var savedLayoutState: Parcelable? = null

    var lastSearchTerm: String? = null

    val layoutState: Parcelable?
        get() = savedLayoutState

    fun setLayoutState(state: Parcelable?) {
        savedLayoutState = state
    }

    fun search(term: String) {
        // Recorded before the request, so the term is kept even if the search fails or times out.
        lastSearchTerm = term
        searchRepository.search(term)
    }

    fun getSearchResults(): LiveData<List<GenericResultTransformed>> = searchResults

    fun getSearchHistory(): LiveData<RealmResults<SearchHistory>> = searchRepository.getSearchHistory()

    fun onRequestTimeout() = searchRepository.onRequestTimeout()

    fun storeSearchTerm(term: String) = searchRepository.storeSearchTerm(term)

    fun deleteSearchTerm(term: String) = searchRepository.deleteSearchTerm(term)

    fun clearSearchHistory() = searchRepository.clearSearchHistory()

    /**
     * Forgets the results and the last term, for a search screen that starts afresh.
     */
    fun clear() {
        lastSearchTerm = null
        savedLayoutState = null
        // Assigning value calls setValue on the repository's MutableLiveData, so clear must run on
        // the main thread.
        searchRepository.searchResults.value = null
    }
}
