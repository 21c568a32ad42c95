/*
 * Keeps one Realm record per user, keyed by the user id parsed as an integer, that lists the
 * playlists saved for offline listening, and keeps a disk cache of their articles in step with it.
 * Every read or write first goes through createOrGetRealmOfflinePlaylists, which creates the
 * record on first access. Changes to the record run in Realm transactions, while article files are
 * cached or deleted through a DiskCacheManager whose completion callback publishes the article id.
 * Download state and completion scores are derived from the stored articles and the cache
 * contents.
 */
package com.norvodex.noa.data.dao

import androidx.lifecycle.MutableLiveData

import com.norvodex.noa.config.constants.modes.DownloadState
import com.norvodex.noa.data.cache.DiskCache
import com.norvodex.noa.data.cache.DiskCacheManager
import com.norvodex.noa.data.dao.utils.LiveRealmData
import com.norvodex.noa.data.dao.utils.asLiveData
import com.norvodex.noa.data.db.Article
import com.norvodex.noa.data.db.OfflinePlaylists
import com.norvodex.noa.data.db.SectionPlaylist
import com.norvodex.noa.data.network.API

import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmResults

class OfflinePlaylistDao(
    private val realm: Realm,
    private val userId: String,
    api: API,
    diskCache: DiskCache
) {
    /**
     * Receives the id of each article whose caching completes; it is set with value rather than
     * postValue, so the completion callback has to arrive on the main thread.
     */
    val onArticleCached = MutableLiveData<String>()

    private val diskCacheManager =
        object : DiskCacheManager(diskCache, api) {
            override fun onCacheComplete(articleId: String) {
                onArticleCached.value = articleId
            }
        }

    fun isDownloaded(playlistID: Int) =
        getRealmOfflinePlaylist()?.contains(playlistID) ?: false

    fun getDownloadedPlaylists(): RealmList<SectionPlaylist> =
        getRealmOfflinePlaylist()!!.orderedOfflinePlaylist

    fun observeDownloadedPlaylists(): LiveRealmData<OfflinePlaylists> =
        createOrGetRealmOfflinePlaylists().asLiveData()

    fun add(playlist: SectionPlaylist) {
        val realmOfflinePlaylist = getRealmOfflinePlaylist() ?: return

        // Membership is checked by id, so adding the same playlist twice leaves a single entry.
        if (!realmOfflinePlaylist.contains(playlist.id)) {
            realm.executeTransaction { realmOfflinePlaylist.add(playlist) }
        }
    }

    fun remove(playlist: SectionPlaylist) {
        // Remove the playlist's articles from the disk cache
        playlist.articles.forEach { diskCacheManager.removeArticle(it) }

        val realmOfflinePlaylist = getRealmOfflinePlaylist() ?: return
        realm.executeTransaction { realmOfflinePlaylist.remove(playlist) }
    }

    fun contains(playlistID: Int) = getRealmOfflinePlaylist()?.contains(playlistID) ?: false

    /**
     * Returns the new membership: true after an add, false after a remove.
     */
    fun toggle(playlist: SectionPlaylist): Boolean {
        val realmOfflinePlaylist = getRealmOfflinePlaylist() ?: return false

        return if (!realmOfflinePlaylist.contains(playlist.id)) {
            add(playlist)
            true
        } else {
            remove(playlist)
            false
        }
    }

    fun addToDownloadedPlaylist(playlistID: Int, articles: List<Article>) {
        // The record is fetched (or first created) before the transaction, which may not nest.
        // Article caching is started inside the same transaction as the playlist update.
        val realmOfflinePlaylist = getRealmOfflinePlaylist()
        realm.executeTransaction {
            realmOfflinePlaylist?.updateWithArticles(playlistID, articles)
            articles.forEach { diskCacheManager.cacheArticle(it) }
        }
    }

    fun recacheArticlesInDownloadedPlaylist(articles: List<Article>) {
        articles.forEach { diskCacheManager.cacheArticle(it) }
    }

    /**
     * A playlist not in the record gives NONE. One stored with no articles yet gives DOWNLOADING.
     * With three stored articles of which two are cached, the loop returns DOWNLOADING, and it
     * returns DOWNLOADED only once all three are cached.
     */
    fun getDownloadState(playlist: SectionPlaylist?): DownloadState {
        val offlinePlaylist = maybeGetOfflinePlaylist(playlist?.id) ?: return DownloadState.NONE

        if (offlinePlaylist.articles.isNullOrEmpty())
            return DownloadState.DOWNLOADING

        offlinePlaylist.articles.forEach { article ->
            if (!diskCacheManager.contains(article)) {
                return DownloadState.DOWNLOADING
            }
        }

        return DownloadState.DOWNLOADED
    }

    fun updateFollowState(series: SectionPlaylist, isFollowing: Boolean) {
        val realmOfflinePlaylist = getRealmOfflinePlaylist()
        realm.executeTransaction {
            realmOfflinePlaylist?.updateFollowedState(series, isFollowing)
        }
    }

    fun updateCompletionScore(downloadedSeriesID: Int, updatedCompletionScore: Int) {
        val realmOfflinePlaylist = getRealmOfflinePlaylist() ?: return
        realm.executeTransaction {
            realmOfflinePlaylist.updateCompletionScore(downloadedSeriesID, updatedCompletionScore)
        }
    }

    fun updateDownloadedArticleListenDuration(
        seriesID: Int, articleID: Int, updatedListenDuration: Float
    ) {
        val realmOfflinePlaylist = getRealmOfflinePlaylist() ?: return
        realm.executeTransaction {
            realmOfflinePlaylist
                .updateDownloadedArticleListenDuration(seriesID, articleID, updatedListenDuration)
        }

        // Recompute the series completion score from the updated listen durations
        val newCompletionScore = calculateNewCompletionScore(seriesID)
        if (newCompletionScore != null) {
            updateCompletionScore(seriesID, newCompletionScore)
        }
    }

    private fun calculateNewCompletionScore(seriesID: Int): Int? {
        val offlinePlaylist = maybeGetOfflinePlaylist(seriesID) ?: return null

        var listenDuration = 0.0
        var totalDuration = 0.0

        offlinePlaylist.articles.forEach {
            // An audioLength that does not parse counts as zero seconds, so it adds nothing to the
            // total.
            val articleTotalDuration = it.audioLength.toDoubleOrNull() ?: 0.0
            totalDuration += articleTotalDuration
            listenDuration += it.listenLength
        }

        // Computes (listened / total) as a percentage, capped at 100
        val percentScore = (listenDuration / totalDuration * 100.0).toInt()

        return if (percentScore > 100) 100 else percentScore
    }

    /**
     * A linear scan by id; a null id matches nothing and returns null.
     */
    fun maybeGetOfflinePlaylist(playlistId: Int?): SectionPlaylist? {
        val offlinePlaylists = getRealmOfflinePlaylist() ?: return null
        offlinePlaylists.playlists?.forEach {
            if (playlistId != null && it.id == playlistId) {
                return it
            }
        }

        return null
    }

    private fun getRealmOfflinePlaylist() = createOrGetRealmOfflinePlaylists().first()

    /**
     * userId must be numeric, because toInt throws NumberFormatException otherwise.
     */
    private fun queryOfflinePlaylists() = realm
        .where(OfflinePlaylists::class.java)
        .equalTo("id", userId.toInt()) // apply filter
        .findAll()    // execute query

    private fun createOrGetRealmOfflinePlaylists(): RealmResults<OfflinePlaylists> {
        var offlinePlaylistData = queryOfflinePlaylists()
        // The query runs before any transaction opens, so callers must invoke this outside their
        // own executeTransaction, as addToDownloadedPlaylist does.
        if (offlinePlaylistData.isEmpty()) {
            realm.executeTransaction {
                // The user id becomes the primary key. The re-query inside the transaction makes
                // the returned results include the new object, so first() in
                // getRealmOfflinePlaylist has an element.
                realm.createObject(OfflinePlaylists::class.java, userId.toInt())
                offlinePlaylistData = queryOfflinePlaylists()
            }
        }
        return offlinePlaylistData
    }
}
