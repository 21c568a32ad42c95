/*
 * Lets callers work with ArticleItemView objects while the queue itself is stored as Realm Article
 * records behind QueueDao. Reads pass straight through to the DAO, and the live top-of-queue is
 * mapped into a fresh ArticleItemView. Writes first convert item views to Realm articles, reusing
 * the queued record when the DAO already holds one for that id. onItemQueueInteraction runs a
 * click as ordered steps: clear the auto queue, queue a series, place the clicked article, then
 * schedule delayed auto-population. maybeAutoPopulateEmptyQueue fetches articles from the API on a
 * coroutine and adds them when the queue is short.
 */
package com.norvodex.noa.data.repository

import android.os.Handler
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.norvodex.noa.config.constants.types.ArticleViewTypes
import com.norvodex.noa.data.dao.QueueDao
import com.norvodex.noa.data.db.Article
import com.norvodex.noa.data.itemviews.ArticleItemView
import com.norvodex.noa.data.network.API
import com.norvodex.noa.models.ArticleQueue
import io.realm.RealmList
import io.realm.RealmResults
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class QueueRepository(private val queueDao: QueueDao, private val api: API) {

    fun getQueueLive(): LiveData<RealmResults<ArticleQueue>> {
        return queueDao.getQueueLive()
    }

    /**
     * Each article the DAO emits is wrapped in a new LiveData holding an ArticleItemView, set with
     * postValue so the value arrives asynchronously on the main thread.
     */
    fun getTopOfQueueLive() = Transformations.switchMap(queueDao.getTopOfQueueLive()) { article ->
        MutableLiveData<ArticleItemView>().apply {
            postValue(ArticleItemView(article))
        }
    }

    fun getQueue(): RealmResults<ArticleQueue> {
        return queueDao.getQueue()
    }

    fun getTopOfQueue(): ArticleItemView? {
        val topOfQueue = queueDao.getTopOfQueue()

        // Gives null when the DAO reports no top item, so callers must handle an empty queue.
        return if (topOfQueue != null) {
            ArticleItemView(topOfQueue)
        } else {
            null
        }
    }

    fun skipToPrevious() {
        queueDao.skipToPrevious()
    }

    fun skipToNext(): Article? {
        return queueDao.skipToNext()
    }

    fun addArticles(articleItemViews: List<ArticleItemView>?) {
        // Null or empty input returns early, so the DAO is never asked to add an empty list.
        if (articleItemViews.isNullOrEmpty()) return

        queueDao.addArticles(getRealmArticlesFrom(articleItemViews))
    }

    fun removeArticle(article: Article) {
        queueDao.removeArticle(article)
    }

    fun removeArticles(articleItemViews: List<ArticleItemView>) {
        queueDao.removeArticles(getRealmArticlesFrom(articleItemViews))
    }

    fun makeSwap(article: ArticleItemView, position: Int) {
        queueDao.makeSwap(article, position)
    }

    fun articleInUserQueue(article: ArticleItemView): Boolean {
        return queueDao.articleInUserQueue(article.id)
    }

    fun isSeriesQueued(seriesID: Int): Boolean {
        return queueDao.isSeriesQueued(seriesID)
    }

    fun removeSeriesArticlesFromQueue(seriesID: Int) {
        queueDao.removeSeriesArticlesFromQueue(seriesID)
    }

    fun addSeriesArticlesToQueue(seriesID: Int, articleItemViews: List<ArticleItemView>) {
        queueDao.addSeriesArticlesToQueue(seriesID, getRealmArticlesFrom(articleItemViews))
    }

    fun toggleQueue(article: ArticleItemView) {
        queueDao.toggleQueue(getRealmArticleFrom(article))
    }

    fun numArticlesInQueue(): Int {
        return queueDao.getSizeOfQueue()
    }

    fun getAllQueuedArticles(): List<Article> {
        return queueDao.getAllQueuedArticles()
    }

    fun maybeAutoPopulateEmptyQueue() {
        // Proceeds only when the queue holds zero or one article; for example, a size of 2 returns
        // at once.
        if (queueDao.getSizeOfQueue() > 1) return

        // Runs on the main dispatcher, and await suspends rather than blocks; any exception is
        // printed and swallowed, leaving the queue unchanged.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val response = api.getArticles("https://api.service.example/v3/articles/queue", 20, 0).await()

                if (response.isSuccessful) {
                    // A null body ends the coroutine without adding anything, and unsuccessful
                    // responses are ignored entirely.
                    val articles = response.body() ?: return@launch

                    val articleItemViews = mutableListOf<ArticleItemView>()
                    articles.forEach { article ->
                        articleItemViews.add(ArticleItemView(article))
                    }
                    addArticles(articleItemViews)
                }
            } catch (e: Exception) { e.printStackTrace() }
        }
    }


    /////////////////////////
    // VIEW TYPE HANDLING //
    ///////////////////////

    fun onItemQueueInteraction(articles: List<ArticleItemView>, clickedArticle: ArticleItemView, clearQueue: Boolean, type: ArticleViewTypes, shouldAddToTopOfQueue: Boolean = true) {

        // Clearing comes before any additions, so the series and clicked articles added below are
        // not removed by it.
        if (clearQueue) {
            queueDao.clearAutoQueue()
        }

        // Series articles are queued before the clicked article is placed, so the clicked
        // article's placement is applied last.
        if (type == ArticleViewTypes.SERIES) {
            queueSeriesArticles(articles, shouldAddToTopOfQueue)
        }

        if (shouldAddToTopOfQueue) {
            queueDao.addClickedArticleToTop(getRealmArticleFrom(clickedArticle))
        } else {
            queueDao.addArticles(listOf(getRealmArticleFrom(clickedArticle)))
        }

        // Auto-population follows only a clear, and it uses the whole list passed in, not just the
        // clicked article.
        if (clearQueue) {
            handleAutoPopulation(getRealmArticlesFrom(articles))
        }
    }

    private fun queueSeriesArticles(articles: List<ArticleItemView>, shouldAddToTopOfQueue: Boolean = true) {
        val realmArticles = getRealmArticlesFrom(articles)
        // The series id comes from the first article only; an empty list, or a first article with
        // no series or id, skips series queueing.
        realmArticles.firstOrNull()?.series?.let { series ->
            val seriesId = series.id

            if (seriesId != null) {
                // The series' existing entries are removed first, so re-adding starts from a queue
                // without them.
                if (isSeriesQueued(seriesId)) {
                    removeSeriesArticlesFromQueue(seriesId)
                }

                if (shouldAddToTopOfQueue) {
                    queueDao.addSeriesArticlesToTopOfQueue(seriesId, realmArticles)
                } else {
                    queueDao.addSeriesArticlesToQueue(seriesId, realmArticles)
                }
            }
        }
    }

    private fun handleAutoPopulation(articles: List<Article>) {
        // Copy the list so the delayed population works on a stable snapshot
        val articleList = ArrayList(articles)
        // Handler() binds to the calling thread's Looper, so this must be called on a thread that
        // has one; the population runs 1000 ms later.
        Handler().postDelayed({
            queueDao.autoPopulateWithArticles(articleList)
        }, 1000)
    }

    ////////////////////////
    // PRIVATE FUNCTIONS //
    //////////////////////

    private fun getRealmArticlesFrom(articleItemViews: List<ArticleItemView>): RealmList<Article> {
        val articleList = RealmList<Article>()
        articleItemViews.forEach {
            articleList.add(getRealmArticleFrom(it))
        }

        return articleList
    }

    private fun getRealmArticleFrom(articleItemView: ArticleItemView): Article {
       // Prefers the Article already stored in the queue for this id; otherwise it builds a new
       // Article from the item view.
       return queueDao.getQueueRealmArticle(articleItemView.id) ?: Article(articleItemView)
    }
}
