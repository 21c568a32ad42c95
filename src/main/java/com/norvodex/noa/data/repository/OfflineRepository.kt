/*
 * Keeps the stored offline playlist and the on-disk copies of its articles in step, and reports
 * each article whose download state changed by posting its id to one LiveData. Adding or removing
 * an article updates the DAO first, then starts or drops its cached files. Completion arrives
 * later through the DiskCacheManager callback, which marks the article downloaded. Construction
 * immediately resumes caching for every stored article. Because the LiveData is set with setValue,
 * these methods and the cache callback must run on the main thread.
 */
package com.norvodex.noa.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norvodex.noa.config.constants.modes.DownloadState
import com.norvodex.noa.data.cache.DiskCache
import com.norvodex.noa.data.cache.DiskCacheManager
import com.norvodex.noa.data.dao.OfflineArticlesDao
import com.norvodex.noa.data.db.Article
import com.norvodex.noa.data.db.OfflinePlaylist
import com.norvodex.noa.data.itemviews.ArticleItemView
import com.norvodex.noa.data.network.API
import io.realm.RealmList
import io.realm.RealmResults

class OfflineRepository(
        private val offlineArticlesDao: OfflineArticlesDao,
        private val cache: DiskCache?,
        private val api: API
) {
    private var downloadStateChanged = MutableLiveData<String>()
    /**
     * Declared before the init block so it exists when runDownload runs in the constructor. On
     * completion the DAO is marked before the id is posted, so observers that read the state see
     * DOWNLOADED.
     */
    private var diskCacheManager = object : DiskCacheManager(cache, api) {
        override fun onCacheComplete(articleId: String) {
            offlineArticlesDao.markDownloadComplete(articleId)
            downloadStateChanged.value = articleId
        }
    }

    init {
        runDownload()
    }

    fun onArticleCached(): MutableLiveData<String> {
        return downloadStateChanged
    }

    val offlinePlaylist: LiveData<RealmResults<OfflinePlaylist>>
        get() = offlineArticlesDao.offlinePlaylist

    fun requestOfflineArticles() {
        offlineArticlesDao.requestOfflineArticles()
    }

    fun addToOfflinePlaylist(articleItemView: ArticleItemView) {
        // An article already stored is reused so its download state is kept; otherwise one is
        // built from the view.
        val article = offlineArticlesDao.maybeGetArticle(articleItemView.id)
                ?: Article(articleItemView)
        offlineArticlesDao.addToOfflinePlaylist(article)

        diskCacheManager.cacheArticle(article)


        // Posted at once so observers can show the article as downloading before caching ends.
        downloadStateChanged.value = article.getIdAsString()
    }

    fun recacheDownloadedArticle(article: Article) {
        diskCacheManager.cacheArticle(article)
    }

    fun removeFromOfflinePlaylist(articleItemView: ArticleItemView) {
        val article = offlineArticlesDao.maybeGetArticle(articleItemView.id)
                ?: Article(articleItemView)

        removeFromOfflinePlaylist(article)
    }

    private fun removeFromOfflinePlaylist(article: Article) {
        offlineArticlesDao.removeFromOfflinePlaylist(article)
        diskCacheManager.removeArticle(article)

        val remainingArticles = offlineArticlesDao.articles
        // When the last article goes, the whole cache is cleared rather than left holding leftover
        // data.
        if (remainingArticles == null || remainingArticles.isEmpty()) {
            diskCacheManager.clearAllData()
        }
        downloadStateChanged.value = article.getIdAsString()
    }

    fun contains(article: ArticleItemView): Boolean {
        return offlineArticlesDao.contains(article.id)
    }

    fun getDownloadProgress(articleItemView: ArticleItemView?): DownloadState {
        if (articleItemView == null){
            return DownloadState.NONE
        }
        val article = offlineArticlesDao.maybeGetArticle(articleItemView.id)
        // NONE if the article is not stored, DOWNLOADED once it is cached, and DOWNLOADING in
        // between.
        return if (article == null) {
            DownloadState.NONE
        } else if (article.isDownloaded()) {
            DownloadState.DOWNLOADED
        } else {
            DownloadState.DOWNLOADING
        }
    }

    fun runDownload() {
        val articleToDownload = offlineArticlesDao.articles
        if (articleToDownload == null || articleToDownload.isEmpty()) {
            return
        }
        diskCacheManager.cacheArticles(articleToDownload)
    }

    fun emptyOfflineArticles(){
        val articles = offlineArticlesDao.articles ?: return
        deleteArticles(articles)
    }

    private fun deleteArticles(articles:List<Article>){
        if (articles.isEmpty()){
            return
        }
        for(article in articles){
            removeFromOfflinePlaylist(article)
        }
    }

    fun getArticles(): RealmList<Article>? {
        return offlineArticlesDao.articles
    }
}
