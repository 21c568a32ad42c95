/*
 * Keeps one OfflinePlaylist row per user, with the user id parsed as Int as its primary key, so
 * userId must be numeric or toInt throws. Every lookup goes through
 * createOrGetRealmOfflinePlaylist, so even a read creates the row in a transaction when it is
 * missing. Each change then runs in its own Realm transaction on that row, and does nothing if no
 * row is found.
 */
package com.norvodex.noa.data.dao

import androidx.lifecycle.MutableLiveData
import com.norvodex.noa.data.db.Article
import com.norvodex.noa.data.db.OfflinePlaylist
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmResults

/**
 * The user's single downloaded articles, kept in one OfflinePlaylist row keyed by the user id.
 */
class OfflineArticlesDao(private val realm: Realm, private val userId: String) {

    /**
     * Holds the live query results handed out by requestOfflineArticles rather than a list of
     * articles.
     */
    val offlinePlaylist = MutableLiveData<RealmResults<OfflinePlaylist>>()

    val articles: RealmList<Article>?
        get() = getRealmOfflinePlaylist()?.articles

    fun requestOfflineArticles() {
        offlinePlaylist.value = createOrGetRealmOfflinePlaylist()
    }

    fun maybeGetArticle(articleId: Int): Article? = getRealmOfflinePlaylist()?.maybeGetArticle(articleId)

    fun contains(articleId: Int): Boolean = getRealmOfflinePlaylist()?.isArticleInPlaylist(articleId) ?: false

    fun addToOfflinePlaylist(article: Article) {
        val playlist = getRealmOfflinePlaylist() ?: return
        realm.executeTransaction { playlist.addArticle(article) }
    }

    fun removeFromOfflinePlaylist(article: Article) {
        val playlist = getRealmOfflinePlaylist() ?: return
        realm.executeTransaction { playlist.removeArticle(article) }
    }

    fun markDownloadComplete(articleId: String) {
        val playlist = getRealmOfflinePlaylist() ?: return
        realm.executeTransaction { playlist.markDownloadComplete(articleId) }
    }

    fun updateListenDuration(articleId: Int, listenDuration: Float) {
        val playlist = getRealmOfflinePlaylist() ?: return
        realm.executeTransaction { playlist.updateListenDuration(articleId, listenDuration) }
    }

    private fun getRealmOfflinePlaylist(): OfflinePlaylist? = createOrGetRealmOfflinePlaylist().firstOrNull()

    private fun queryOfflinePlaylist() = realm
        .where(OfflinePlaylist::class.java)
        .equalTo("id", userId.toInt())
        .findAll()

    /**
     * Returns the results object that was queried before the insert. The row is created with the
     * user id as its primary key, so a second call finds it instead of creating another.
     */
    private fun createOrGetRealmOfflinePlaylist(): RealmResults<OfflinePlaylist> {
        val results = queryOfflinePlaylist()
        if (results.isEmpty()) {
            realm.executeTransaction { realm.createObject(OfflinePlaylist::class.java, userId.toInt()) }
        }
        return results
    }
}
