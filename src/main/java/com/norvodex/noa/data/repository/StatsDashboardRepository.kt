/*
 * Fetches the user's stats from the API in a main-thread coroutine and publishes them through the
 * LiveData that onUserStatsRetrieved returns.
 */
package com.norvodex.noa.data.repository

import androidx.lifecycle.MutableLiveData

import com.norvodex.noa.data.network.API
import com.norvodex.noa.data.responsemodels.stats.StatsDashboardItemResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class StatsDashboardRepository(
    private val api: API
) {

    private val onUserStatsRetrieved: MutableLiveData<StatsDashboardItemResponse> = MutableLiveData()

    fun requestUserStats() {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val response = api.getUserStats().await()
                // Only a non-null body from a successful response is published, so failures, empty
                // bodies and exceptions leave the previous value untouched.
                response.body()?.let {
                    if(response.isSuccessful) {
                        onUserStatsRetrieved.value = it
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns the mutable instance itself, which callers observe directly.
     */
    fun onUserStatsRetrieved() = onUserStatsRetrieved
}
