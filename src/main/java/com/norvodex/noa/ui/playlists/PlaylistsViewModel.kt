/*
 * Turns one of three repository sources into list items for a playlist screen, chosen once at
 * construction by input.type: search results, downloaded series, or a fetched series list. All
 * three modes publish into one MediatorLiveData. Fetched lists also set title and pageName and
 * pulse onMetadataRetrieved. requestPlaylists either loads data or, when a layout state was saved
 * and reloading isn't forced, re-emits that state instead.
 */
package com.norvodex.noa.ui.playlists

import android.os.Parcelable

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.norvodex.noa.config.constants.sytles.HeaderItemStyle
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.config.constants.tracking.mixpanel.PageName
import com.norvodex.noa.config.constants.types.PlaylistViewTypes
import com.norvodex.noa.data.itemviews.HeaderItemView
import com.norvodex.noa.data.itemviews.ListItemView
import com.norvodex.noa.data.itemviews.SeriesListItemView
import com.norvodex.noa.data.models.PlaylistViewInput
import com.norvodex.noa.data.repository.PlaylistRepository
import com.norvodex.noa.data.repository.PlaylistsRepository
import com.norvodex.noa.ui.shared.transforms.Transforms

class PlaylistsViewModel(private val playlistsRepository: PlaylistsRepository,
                         private val playlistRepository: PlaylistRepository,
                         private val input: PlaylistViewInput) : ViewModel() {

    /**
     * This is the single output list for every mode, so only the source attached in init ever
     * fills it.
     */
    private val mediatorPlaylists = MediatorLiveData<List<ListItemView>>()
    private val seriesListResponse = playlistsRepository.getSeriesListItemResponse()
    private val transformedPlaylists = Transforms()
            .transformPlaylistSegment(playlistsRepository.getSearchResults())
    private val downloadedSeries = playlistsRepository.observeDownloadedPlaylists()
    /**
     * Emits the saved layoutState when requestPlaylists skips a reload.
     */
    private val restoreState = MediatorLiveData<Parcelable?>()
    /**
     * Works as a one-shot signal; updateMetadata sets it to true and then straight back to null.
     */
    private val onMetadataRetrieved = MediatorLiveData<Boolean?>()
    var title: String? = null
    var pageName: PageName? = null
    /**
     * requestPlaylists only reads this; when it is non-null and input.alwaysReloadOnOpen is false,
     * no request is made.
     */
    var layoutState: Parcelable? = null

    init {
        // Runs before the sources are attached, so any response left in the repository becomes
        // null and the null checks below skip it instead of turning it into items.
        reset()
        when(input.type) {
            PlaylistViewTypes.SEARCH -> {
                // Null or empty search results are ignored, so the previous list stays visible.
                mediatorPlaylists.addSource(transformedPlaylists) { response ->
                    if (response == null || response.isEmpty()) return@addSource
                    mediatorPlaylists.postValue(response)
                }
            }
            PlaylistViewTypes.OFFLINE -> {
                // The observed value only acts as a trigger; the posted list is read again from
                // getDownloadedPlaylists.
                mediatorPlaylists.addSource(downloadedSeries) { offline ->
                    if (offline == null) return@addSource
                    mediatorPlaylists.postValue(playlistsRepository.getDownloadedPlaylists())
                }
            }
            else -> {
                mediatorPlaylists.addSource(seriesListResponse) { response ->
                    if (response == null) return@addSource
                    val view = SeriesListItemView(response)
                    updateMetadata(view.title, view.pageName)
                    val items = createItemViews(view)
                    mediatorPlaylists.postValue(items)
                }
            }
        }
    }

    fun reset() {
        seriesListResponse.value = null
        // setValue clears the value at once (LiveData requires the main thread for it).
        // postValue(null) also replaces any value still pending from an earlier postValue, so
        // stale data can't arrive after the reset.
        seriesListResponse.postValue(null)
        mediatorPlaylists.value = null
        mediatorPlaylists.postValue(null)
        playlistsRepository.getSeriesListItemResponse().postValue(null)
    }

    private fun updateMetadata(title: String?, pageName: PageName?) {
        this.title = title
        this.pageName = pageName
        onMetadataRetrieved.value = true
        // Setting null right after true means observers active at that moment see true once, and
        // observers added later don't receive it again.
        onMetadataRetrieved.value = null
    }

    /**
     * With hasHeader true and three playlists, this returns four items, with the title and
     * description header at index 0.
     */
    private fun createItemViews(seriesListItemView: SeriesListItemView): List<ListItemView> {
        val items: MutableList<ListItemView> = ArrayList()
        if (input.hasHeader)
            items.add(HeaderItemView(seriesListItemView.title,
                    seriesListItemView.desc,
                    HeaderItemStyle.TITLE_DESCRIPTION))
        items.addAll(seriesListItemView.playlists)
        return items
    }

    fun restoreState(): MediatorLiveData<Parcelable?> {
        return restoreState
    }

    fun requestPlaylistsSearchSegment(requestUrl: String) {
        playlistsRepository.requestSearchSegment(requestUrl)
    }

    fun requestPlaylists(requestUrl: String) {
        if (input.type == PlaylistViewTypes.OFFLINE) {
            // Offline mode never fetches anything; it sets a fixed title and publishes the
            // downloaded list directly.
            updateMetadata("Downloaded Series", PageName.DOWNLOADED_SERIES)
            mediatorPlaylists.postValue(playlistsRepository.getDownloadedPlaylists())
        } else {
            if (!input.alwaysReloadOnOpen && layoutState != null) {
                restoreState.postValue(layoutState)
                return
            }
            // Clears old data first so that only the new response fills the list.
            reset()
            playlistsRepository.requestPlaylists(requestUrl)
        }
    }

    fun getPlaylists(): MediatorLiveData<List<ListItemView>> {
        return mediatorPlaylists
    }

    fun onRequestTimeout(): MutableLiveData<Boolean> {
        return playlistsRepository.onRequestTimeout()
    }

    fun onMetadataRetrieved(): MediatorLiveData<Boolean?> {
        return onMetadataRetrieved
    }

    fun onPlaylistRemoved(): LiveData<Int?> {
        // Each call returns a new mapped LiveData. It yields the removed item's id on the followed
        // series screen and null on every other screen.
        return Transformations.map(playlistRepository.onPlaylistRemoved()) { item ->
            // Removals are only reported on the followed series screen
            if (input.screenInfo?.screenName == ScreenName.FOLLOWED_SERIES) {
                item.id
            } else {
                null
            }
        }
    }
}
