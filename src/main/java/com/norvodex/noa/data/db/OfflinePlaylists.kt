package com.norvodex.noa.data.db

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import io.realm.com_norvodex_noa_data_db_OfflinePlaylistsRealmProxyInterface
import io.realm.internal.RealmObjectProxy

/**
 * Holds the offlined SectionPlaylist playlists.
 */
@RealmClass
open class OfflinePlaylists : RealmObject(), com_norvodex_noa_data_db_OfflinePlaylistsRealmProxyInterface {
    /**
     * The unique ID for the object.
     */
    @PrimaryKey
    private var id = 0

    /**
     * A Realm-managed proxy needs its object context injected before fields are used.
     */
    init {
        if (this is RealmObjectProxy) {
            this.`realm$injectObjectContext`()
        }
    }

    /**
     * The offline playlists. Use [orderedOfflinePlaylist] for ordered playlists
     */
    var playlists: RealmList<SectionPlaylist> = RealmList()

    /**
     * Returns a detached copy in reverse storage order, so the most recently added playlist comes
     * first; changes to the result are not saved.
     */
    val orderedOfflinePlaylist: RealmList<SectionPlaylist>
        get() {
            // copyFromRealm needs this object to be managed; the reversal then acts on the copy,
            // not the stored list.
            val reversePlaylists: MutableList<SectionPlaylist>? = realm.copyFromRealm(`realmGet$playlists`())
            reversePlaylists!!.reverse()
            val orderedPlaylists: RealmList<SectionPlaylist> = RealmList()
            orderedPlaylists.addAll(reversePlaylists)
            return orderedPlaylists
        }

    //region Realm Model Field Methods
    override fun `realmGet$id`(): Int {
        return id
    }

    override fun `realmSet$id`(value: Int) {
        id = value
    }

    override fun `realmGet$playlists`(): RealmList<SectionPlaylist> {
        return playlists
    }

    override fun `realmSet$playlists`(value: RealmList<SectionPlaylist>) {
        playlists = value
    } //endregion

    /**
     * Adds the passed in playlist to the offline list
     *
     * @param playlist the playlist to add to offline. Must be Realm object
     */
    fun add(playlist: SectionPlaylist) {
        `realmGet$playlists`().add(playlist)
    }

    /**
     * Updates the offline playlist with the passed in identifier with the passed in articles.
     *
     * @param playlistID the playlist, within the offline playlist that is being updated
     * @param articles the articles to add to the offlined playlist
     */
    fun updateWithArticles(playlistID: Int, articles: List<Article>) {
        val playlists: Iterator<SectionPlaylist> = `realmGet$playlists`().iterator()
        while (playlists.hasNext()) {
            val offlinePlaylist: SectionPlaylist = playlists.next()
            if (offlinePlaylist.id == playlistID) {
                offlinePlaylist.setArticles(articles)
                return
            }
        }
    }

    /**
     * Removes the passed in playlist from the offline list
     *
     * @param playlist the playlist, within the offline playlist to remove
     */
    fun remove(playlist: SectionPlaylist) {
        // Removes by id, not by identity, and only the first match; the size is read once, which
        // holds because the loop stops right after removal.
        var i = 0
        val c: Int = `realmGet$playlists`().size
        while (i < c) {
            val playlistItem: SectionPlaylist? = `realmGet$playlists`().get(i)
            if (playlistItem != null && playlistItem.id == playlist.id) {
                `realmGet$playlists`().removeAt(i)
                break
            }
            i++
        }
    }

    /**
     * Checks whether the playlist with the passed in identifier is currently offlined
     *
     * @param playlistID the playlist identifier
     * @return whether the playlist is currently offlined
     */
    operator fun contains(playlistID: Int): Boolean {
        // Linear scan by id; an empty list gives false.
        for (playlist: SectionPlaylist in `realmGet$playlists`()) if (playlist.id == playlistID) return true
        return false
    }

    /**
     * Checks whether the passed in playlist has no articles associated with it to be playable
     *
     * @param playlist the playlist to check the articles
     * @return true if the articles are missing or empty, or the playlist is not offlined, false otherwise
     */
    fun isEmpty(playlist: SectionPlaylist): Boolean {
        for (offlinePlaylist: SectionPlaylist in `realmGet$playlists`()) {
            if (offlinePlaylist.id == playlist.id) {
                val articles = offlinePlaylist.articles
                return articles == null || articles.isEmpty()
            }
        }
        return true // playlist is not offlined, that means the articles are empty
    }

    /**
     * Updates the offline playlist with the passed in playlist with the following state
     *
     * @param series the playlist within the offline playlist to update
     * @param isFollowing is the playlist being followed or not
     */
    fun updateFollowedState(series: SectionPlaylist, isFollowing: Boolean) {
        var i = 0
        val c: Int = `realmGet$playlists`().size
        while (i < c) {
            val playlistItem: SectionPlaylist? = `realmGet$playlists`().get(i)
            if (playlistItem != null && playlistItem.id == series.id) {
                `realmGet$playlists`().get(i)?.isFavourite = isFollowing
                break
            }
            i++
        }
    }

    /**
     * Updates the offline playlist with the passed in playlist identifier with the passed in progress score
     *
     * @param seriesID the playlist, within the offline playlist, to update
     * @param completionScore the new completion score value
     */
    fun updateCompletionScore(seriesID: Int, completionScore: Int) {
        var i = 0
        val c: Int = `realmGet$playlists`().size
        while (i < c) {
            val playlistItem: SectionPlaylist? = `realmGet$playlists`().get(i)
            if (playlistItem != null && playlistItem.id == seriesID) {
                `realmGet$playlists`().get(i)?.completionScoreUser = completionScore
                break
            }
            i++
        }
    }

    /**
     * Updates the offline playlist with the passed in playlist identifier and listen duration for the article id passed in
     *
     * @param seriesID the playlist, within the offline playlist, to update
     * @param articleID the article within the playlist to update the article listen length
     * @param listenDuration the duration (listen length) of the article
     */
    fun updateDownloadedArticleListenDuration(seriesID: Int, articleID: Int, listenDuration: Float) {
        var i = 0
        val c: Int = `realmGet$playlists`().size
        while (i < c) {
            val playlist: SectionPlaylist? = `realmGet$playlists`().get(i)
            if (playlist != null && playlist.id == seriesID) {
                val articles: List<Article>? = `realmGet$playlists`().get(i)?.articles
                if (articles != null) {
                    for (article: Article in articles) {
                        if (article.id == articleID) {
                            article.listenLength = listenDuration
                            break
                        }
                    }
                }
                // Stops after the first matching playlist even when the article was not found in
                // it.
                break
            }
            i++
        }
    }
}
