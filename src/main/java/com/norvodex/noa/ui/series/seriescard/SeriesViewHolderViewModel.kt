/*
 * Wraps a SeriesManager for one series card, passing taps and state queries straight through to
 * it. Its own logic is one filter: the manager's external playlist change stream is re-emitted
 * through a MediatorLiveData only when the changed playlist's id matches the series given to bind,
 * so each card ignores changes to other series.
 */
package com.norvodex.noa.ui.series.seriescard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.norvodex.noa.config.constants.modes.DownloadState
import com.norvodex.noa.data.itemviews.PlaylistItemView
import com.norvodex.noa.tracking.ScreenInfo

class SeriesViewHolderViewModel(private val seriesManager: SeriesManager) {

    private var series: PlaylistItemView? = null
    /**
     * As a MediatorLiveData, it only listens to its source while it has an active observer.
     */
    private val onSeriesChange = MediatorLiveData<PlaylistItemView>()
    private val externalChange = seriesManager.onExternalPlaylistChange()

    init {

        // only pass on external changes that concern the bound series
        onSeriesChange.addSource(externalChange) { playlist ->
            if(playlist == null) return@addSource
            // Before bind nothing passes; after a rebind only the new series id matches.
            if(series != null && playlist.id == series?.id) onSeriesChange.value = playlist
        }

    }

    fun bind(series: PlaylistItemView, screenInfo: ScreenInfo) {
        // Stored locally for the id filter before the manager is rebound.
        this.series = series
        seriesManager.bind(series, screenInfo)
    }

    fun onQueueTap(): Boolean {
        return seriesManager.onQueueTap()
    }

    fun isSeriesInQueue(): Boolean {
        return seriesManager.isSeriesInQueue()
    }

    fun onDownloadStateChange() = seriesManager.onDownloadStateChange

    fun onDownloadTap(): DownloadState {
        return seriesManager.onDownloadTap()
    }

    fun onShareTapped() {
        seriesManager.onShareTapped()
    }

    fun onFollowButtonToggled(): Boolean {
        return seriesManager.onFollowButtonToggled()
    }

    fun onCompletionScoreTapped(completionScore: Int) {
        seriesManager.onCompletionScoreTapped(completionScore)
    }

    fun onPlaylistUpdated(): LiveData<PlaylistItemView> = seriesManager.onPlaylistUpdated()

    fun onExternalPlaylistChange(): MediatorLiveData<PlaylistItemView> = onSeriesChange

    fun getChangedPlaylists() = seriesManager.getChangedPlaylists()

}
