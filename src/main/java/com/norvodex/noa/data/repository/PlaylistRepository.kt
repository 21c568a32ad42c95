/*
 * Loads playlists from the network and keeps their offline copies in step, publishing results
 * through LiveData. Network calls run in GlobalScope coroutines on the main dispatcher, so
 * LiveData values are set directly. Exceptions are printed and dropped, and only a timeout on a
 * playlist request reaches observers. Offline reads and writes go through the two DAOs, and
 * getRealmSeriesFrom returns either the stored playlist or a new SectionPlaylist built from the
 * view. Change and removal events and the changed-playlist map sit in the companion object, so
 * every repository instance shares them.
 */
package com.norvodex.noa.data.repository

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.norvodex.noa.config.constants.modes.DownloadState
import com.norvodex.noa.data.dao.OfflineArticlesDao
import com.norvodex.noa.data.dao.OfflinePlaylistDao
import com.norvodex.noa.data.dao.utils.LiveRealmData
import com.norvodex.noa.data.db.Article
import com.norvodex.noa.data.db.OfflinePlaylists
import com.norvodex.noa.data.db.SectionPlaylist
import com.norvodex.noa.data.itemviews.ArticleItemView
import com.norvodex.noa.data.itemviews.ArticleSeriesItemView
import com.norvodex.noa.data.itemviews.ListItemView
import com.norvodex.noa.data.itemviews.PlaylistItemView
import com.norvodex.noa.data.network.API
import com.norvodex.noa.data.network.TimestampToDateAdapter
import com.norvodex.noa.data.responsemodels.PlaylistItemResponse
import com.norvodex.noa.ui.series.seriescard.SeriesModels
import io.realm.RealmList
import java.net.SocketTimeoutException
import java.util.Date
import java.util.LinkedHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PlaylistRepository(
    private val api: API,
    private val offlinePlaylistsDao: OfflinePlaylistDao,
    private val offlineArticlesDao: OfflineArticlesDao
) {
    private val playlistResult: MutableLiveData<PlaylistItemResponse> = MutableLiveData()
    private val onFollowStatusUpdated: MutableLiveData<PlaylistItemView> = MutableLiveData()
    private val onRequestTimeout =
        MutableLiveData<Boolean>()

    val playlist: MutableLiveData<PlaylistItemResponse>
        get() = playlistResult

    val playlistFollowStatusUpdate: MutableLiveData<PlaylistItemView>
        get() = onFollowStatusUpdated

    /**
     * Date fields in the "data" payload are parsed by TimestampToDateAdapter rather than Gson's
     * default date handling.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(Date::class.java, TimestampToDateAdapter())
        .create()

    fun onArticleCached() = offlinePlaylistsDao.onArticleCached

    /**
     * Reads the companion map, so all instances see and change the same entries, kept in insertion
     * order by the LinkedHashMap.
     */
    val changedPlaylists: MutableMap<Int, SeriesModels.ChangedStory>
        get() = Companion.changedPlaylists

    /**
     * A non-successful response, a null body or a body without "data" leaves playlist unchanged
     * and gives observers no signal.
     */
    fun requestPlaylist(requestUrl: String) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val responseCall = api.getPlaylist(requestUrl)
                val response = responseCall.await()
                if (response.isSuccessful) {
                    val jsonResponse = response.body() ?: return@launch

                    // The playlist is nested under "data"
                    if (!jsonResponse.has("data")) {
                        return@launch
                    }

                    val playlistItemResponse = gson.fromJson(
                        jsonResponse["data"].asJsonObject,
                        PlaylistItemResponse::class.java
                    )

                    playlist.value = playlistItemResponse
                }
            } catch (e: SocketTimeoutException) {
                e.printStackTrace()
                // Setting true and then null pushes the timeout to observers that are active now.
                // A later observer receives only null, so the timeout is not replayed.
                onRequestTimeout.value = true
                onRequestTimeout.value = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The offline copy is marked as followed before the request is sent. The view's isFollowing
     * flag and both LiveData values change only after a successful response.
     */
    fun followPlaylist(playlist: PlaylistItemView) {
        offlinePlaylistsDao.updateFollowState(getRealmSeriesFrom(playlist), true)

        GlobalScope.launch(Dispatchers.Main) {
            try {
                val responseCall = api.followPlaylist(playlist.id)
                val response = responseCall.await()

                if (response.isSuccessful) {
                    playlist.isFollowing = true
                    onFollowStatusUpdated.value = playlist
                    onPlaylistChanged.value = playlist
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * This mirrors followPlaylist, and on success it also publishes onPlaylistRemoved so that
     * lists of followed playlists can drop the item.
     */
    fun unfollowPlaylist(playlist: PlaylistItemView) {
        offlinePlaylistsDao.updateFollowState(getRealmSeriesFrom(playlist), false)

        GlobalScope.launch(Dispatchers.Main) {
            try {
                val responseCall = api.unfollowPlaylist(playlist.id)
                val response = responseCall.await()

                if (response.isSuccessful) {
                    playlist.isFollowing = false
                    onFollowStatusUpdated.value = playlist
                    onPlaylistChanged.value = playlist
                    onPlaylistRemoved.value = playlist
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    fun onPlaylistChanged(): MutableLiveData<PlaylistItemView> = onPlaylistChanged

    fun onRequestTimeout() = onRequestTimeout

    /**
     * The DAO's toggle result is returned as it is. onPlaylistChanged fires whether or not the
     * toggle succeeded.
     */
    fun toggleDownload(playlist: PlaylistItemView): Boolean {
        val success = offlinePlaylistsDao.toggle(getRealmSeriesFrom(playlist))
        onPlaylistChanged.value = playlist
        return success
    }

    /**
     * Returns null when there is no stored copy, and also when the stored copy has a null or empty
     * article list.
     */
    fun requestOfflinePlaylist(playlistId: Int): PlaylistItemView? {
        val section =
            offlinePlaylistsDao.maybeGetOfflinePlaylist(playlistId) ?: return null
        if (section.articles.isNullOrEmpty()) return null

        return PlaylistItemView(section)
    }

    fun addToDownloadedPlaylist(
        playlistItemView: PlaylistItemView,
        articles: List<ArticleItemView>
    ) {
        // Each article reuses its stored Article when one exists, so existing offline data is
        // kept. Otherwise a new Article is built from the view.
        val downloadedArticles = RealmList<Article>()
        articles.forEach {
            downloadedArticles.add(maybeGetRealmArticle(it))
        }
        offlinePlaylistsDao.addToDownloadedPlaylist(playlistItemView.id, downloadedArticles)
    }

    private fun maybeGetRealmArticle(article: ArticleItemView): Article {
        return offlineArticlesDao.maybeGetArticle(article.id) ?: Article(article)
    }

    fun updateDownloadedArticleListenDuration(
        articleID: Int,
        isPlayingThroughSeries: Boolean,
        articleSeries: ArticleSeriesItemView?,
        listenDuration: Double
    ) {
        // When playback goes through a series, the duration is stored on that series' copy of the
        // article, and a missing series or series id means nothing is recorded. Otherwise the
        // standalone offline article is updated. In both cases the Double is narrowed to Float.
        if (isPlayingThroughSeries) {
            if (articleSeries == null || articleSeries.id == null) {
                return
            }

            offlinePlaylistsDao.updateDownloadedArticleListenDuration(
                articleSeries.id!!, articleID, listenDuration.toFloat()
            )
        } else {
            offlineArticlesDao.updateListenDuration(articleID, listenDuration.toFloat())
        }
    }

    fun recacheDownloadedArticles(playlistItemView: PlaylistItemView) {
        offlinePlaylistsDao.recacheArticlesInDownloadedPlaylist(
            getDownloadedArticlesFrom(playlistItemView)
        )
    }

    /**
     * If the playlist is not stored offline, this returns the articles of a new SectionPlaylist
     * built from the view.
     */
    fun getDownloadedArticlesFrom(playlist: PlaylistItemView): RealmList<Article> {
        return getRealmSeriesFrom(playlist).articles
    }

    fun getDownloadState(playlistItemView: PlaylistItemView?): DownloadState {
        // A null view counts as not downloaded.
        if (playlistItemView == null) return DownloadState.NONE
        return offlinePlaylistsDao.getDownloadState(getRealmSeriesFrom(playlistItemView))
    }

    fun observeDownloadedPlaylists(): LiveRealmData<OfflinePlaylists> {
        return offlinePlaylistsDao.observeDownloadedPlaylists()
    }

    fun getDownloadedPlaylists(): List<PlaylistItemView> {
        return offlinePlaylistsDao.getDownloadedPlaylists().map {
            PlaylistItemView(it)
        }
    }

    /**
     * Only PlaylistItemView entries whose state is DOWNLOADED get their completion written. Other
     * item types and playlists that are not downloaded are skipped.
     */
    fun updateDownloadedSeriesCompletionScores(itemViews: List<ListItemView>) {
        itemViews.forEach {
            if (it is PlaylistItemView) {
                if (getDownloadState(it) == DownloadState.DOWNLOADED) {
                    offlinePlaylistsDao.updateCompletionScore(it.id, it.completion)
                }
            }
        }
    }

    fun setChangedPlaylists(
        playlistItemView: PlaylistItemView?,
        currentlyPlayingArticleId: String?
    ) {
        // For an id that is already present, the entry is updated in place, so its position in the
        // map stays the same. For example, calls for ids 3, then 5, then 3 again leave the order
        // as 3, 5, with entry 3 holding the latest playlist and article id.
        if (playlistItemView == null) return

        if (changedPlaylists.contains(playlistItemView.id)) {
            changedPlaylists[playlistItemView.id]?.playlist = playlistItemView
            changedPlaylists[playlistItemView.id]?.playingArticleId =
                currentlyPlayingArticleId
        } else {
            changedPlaylists[playlistItemView.id] =
                SeriesModels.ChangedStory(
                    playlistItemView,
                    currentlyPlayingArticleId
                )
        }
    }

    /**
     * Prefers the stored offline playlist so that DAO calls act on saved data. The fallback
     * SectionPlaylist comes from the view and is not stored here.
     */
    private fun getRealmSeriesFrom(seriesItemView: PlaylistItemView): SectionPlaylist {
        return offlinePlaylistsDao.maybeGetOfflinePlaylist(seriesItemView.id)
            ?: SectionPlaylist(seriesItemView)
    }

    /**
     * Shared across instances, so an event posted by one repository reaches observers that
     * subscribed through another.
     */
    companion object {
        val onPlaylistChanged = MutableLiveData<PlaylistItemView>()
        val changedPlaylists: MutableMap<Int, SeriesModels.ChangedStory> = LinkedHashMap()
        private val onPlaylistRemoved = MutableLiveData<PlaylistItemView>()
    }

    fun onPlaylistRemoved(): MutableLiveData<PlaylistItemView> = onPlaylistRemoved
}
