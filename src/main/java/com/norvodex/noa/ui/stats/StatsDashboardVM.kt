/*
 * Wraps the repository's user-stats stream for the dashboard and forwards stats requests to it.
 * Through switchMap, each repository emission becomes a fresh LiveData that posts a
 * StatsDashboardItemView built from that emission. Every onStatsRetrieved call returns a new
 * mapped LiveData.
 */
package com.norvodex.noa.ui.stats

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.norvodex.noa.data.itemviews.stats.StatsDashboardItemView
import com.norvodex.noa.data.repository.StatsDashboardRepository

class StatsDashboardVM(private val statsDashboardRepository: StatsDashboardRepository) {

    fun onStatsRetrieved(): LiveData<StatsDashboardItemView> {
        return Transformations.switchMap(statsDashboardRepository.onUserStatsRetrieved()) {
            MutableLiveData<StatsDashboardItemView>().apply {
                this.postValue(StatsDashboardItemView(it))
            }
        }
    }

    fun requestUserStats() {
        statsDashboardRepository.requestUserStats()
    }
}
