package com.norvodex.noa.data.dao

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.norvodex.noa.data.dao.utils.asLiveData
import com.norvodex.noa.data.dao.utils.createOrGetRealmObject
import com.norvodex.noa.data.db.Article
import com.norvodex.noa.models.ArticleQueue
import com.norvodex.noa.data.itemviews.ArticleItemView
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmResults
import kotlin.math.min

/**
 * All queue access is scoped to one user; the queue row is keyed by userId, queried by the Int and
 * created/looked up by its string form.
 */
class QueueDao(private val realm:Realm, private val userId:Int) {

    fun getQueueLive(): LiveData<RealmResults<ArticleQueue>> = getQueue().asLiveData()

    fun getQueue(): RealmResults<ArticleQueue> = realm.where<ArticleQueue>(ArticleQueue::class.java)
        .equalTo("id", userId)
        .findAll()

    /**
     * Emits only when the queue exists and has a top article; skips reading while another
     * transaction is open, since executeTransaction cannot nest on the same Realm.
     */
    fun getTopOfQueueLive(): LiveData<Article>  = Transformations.switchMap(getQueueLive()) { results ->
            val data = MutableLiveData<Article>()
            if (results != null && !results.isEmpty()) {
                if (!realm.isInTransaction) {
                    var topOfQueue: Article? = null
                    realm.executeTransaction {
                        // results[0] is safe here because the list was just checked to be
                        // non-empty.
                        topOfQueue = results[0]!!.topOfQueue
                    }
                    if (topOfQueue != null) {
                        data.postValue(topOfQueue)
                    }
                }
            }
            data
        }

    fun getTopOfQueue(): Article? {
        // Creates the queue row on first use, so this never returns null for a missing queue, only
        // for an empty one.
        val queue = realm.createOrGetRealmObject(userId.toString(), ArticleQueue::class.java) as ArticleQueue
        var topOfQueue: Article? = null
        realm.executeTransaction {
            topOfQueue = queue.topOfQueue
        }
        return topOfQueue
    }

    fun getAllQueuedArticles(): List<Article> {
        val list = ArrayList<Article>()
        // Copies into a plain list so callers get a snapshot rather than a live Realm list.
        realm.executeTransaction {
            val queue = getQueue().firstOrNull() ?: return@executeTransaction
            val allQueuedArticles = queue.allQueuedArticles
            list.addAll(allQueuedArticles)
        }
        return list
    }

    fun skipToPrevious() {
        realm.executeTransaction {
            val queue = getQueue().firstOrNull()
            queue?.skipToPreviousInQueue()
        }
    }

    fun skipToNext(): Article? {
        var nextArticle: Article? = null
        realm.executeTransaction {
            val queue = getQueue().firstOrNull()
            nextArticle = queue?.skipToNextInQueue()
        }
        return nextArticle
    }

    fun addArticles(articles: List<Article>) {
        // Returns before opening a transaction when no queue exists, so nothing is created.
        val queue = getQueue().firstOrNull() ?: return
        realm.executeTransaction {
            for (article in articles) {
                queue.addAutoSelectedArticle(article)
            }
        }
    }

    fun removeArticle(article: Article) {
        val queue = realm.createOrGetRealmObject(userId.toString(), ArticleQueue::class.java) as ArticleQueue
        realm.executeTransaction { queue.removeArticle(article) }
    }

    fun removeArticles(articles: List<Article>) {
        val queue = realm.createOrGetRealmObject(userId.toString(), ArticleQueue::class.java) as ArticleQueue
        realm.executeTransaction {
            for (article in articles) {
                queue.removeArticle(article)
            }
        }
    }

    fun makeSwap(article: ArticleItemView, position: Int) {
        val queue = realm.createOrGetRealmObject(userId.toString(), ArticleQueue::class.java) as ArticleQueue
        realm.executeTransaction { queue.makeSwap(article, position) }
    }

    fun articleInUserQueue(articleID: Int): Boolean {
        val queue = realm.createOrGetRealmObject(userId.toString(), ArticleQueue::class.java) as ArticleQueue
        return queue.isArticleInUserQueue(articleID)
    }

    fun isSeriesQueued(seriesID: Int): Boolean {
        val queue = realm.createOrGetRealmObject(userId.toString(), ArticleQueue::class.java) as ArticleQueue
        return queue.isSeriesQueued(seriesID)
    }

    fun removeSeriesArticlesFromQueue(seriesID: Int) {
        val queue = realm.createOrGetRealmObject(userId.toString(), ArticleQueue::class.java) as ArticleQueue
        realm.executeTransaction {
            queue.removeSeriesArticlesFromQueue(seriesID)
        }
    }

    fun addSeriesArticlesToQueue(seriesID: Int, articles: RealmList<Article>) {
        val queue = realm.createOrGetRealmObject(userId.toString(), ArticleQueue::class.java) as ArticleQueue
        realm.executeTransaction {
            // Tagging each article with the series id lets removeSeriesArticlesFromQueue and
            // isSeriesQueued find them later.
            for (article in articles) {
                article.queuedSeriesID = seriesID.toString()
            }
            queue.addSeriesArticlesToQueue(articles)
        }
    }

    fun addSeriesArticlesToTopOfQueue(seriesID: Int, articles: RealmList<Article>) {
        val queue = realm.createOrGetRealmObject(userId.toString(), ArticleQueue::class.java) as ArticleQueue
        realm.executeTransaction {
            for (article in articles) {
                article.queuedSeriesID = seriesID.toString()
            }
            queue.addSeriesArticlesToTopOfQueue(articles)
        }
    }

    fun getQueueRealmArticle(articleID: Int): Article? {
        val queue = realm.createOrGetRealmObject(userId.toString(), ArticleQueue::class.java) as ArticleQueue
        return queue.getQueueRealmArticle(articleID)
    }

    fun toggleQueue(article: Article) {
        val queue = realm.createOrGetRealmObject(userId.toString(), ArticleQueue::class.java) as ArticleQueue
        realm.executeTransaction {
            // Runs inside the open transaction; articleInUserQueue opens none itself, so this does
            // not nest.
            if (articleInUserQueue(article.id)) {
                queue.removeArticle(article)
            } else {
                queue.addUserSelectedArticle(article)
            }
        }
    }

    fun getSizeOfQueue(): Int {
        val queue = getQueue().firstOrNull()
        // A missing queue counts as zero articles.
        return queue?.numArticles ?: 0
    }

    fun clearAutoQueue() {
        realm.executeTransaction {
            val queue = getQueue().firstOrNull()
            queue?.resetAutoSelectedArticles()
        }
    }

    fun addClickedArticleToTop(article: Article) {
        val queue = realm.createOrGetRealmObject(userId.toString(), ArticleQueue::class.java) as ArticleQueue
        realm.executeTransaction {  // must be in transaction
            // An unmanaged article cannot be linked from a managed queue, so a managed copy is
            // created first.
            if (!article.isValid) {
                val articleRealm = realm.createObject<Article>(Article::class.java)
                articleRealm.setFromArticle(article)
                queue.addClickedArticleToTop(articleRealm)
            } else {
                queue.addClickedArticleToTop(article)
            }
        }
    }

    fun autoPopulateWithArticles(articles: List<Article>) {
        // Fetched before the transaction; if no queue exists the loop still runs but adds nothing.
        val queue = getQueue().firstOrNull()

        realm.executeTransaction {
            // auto populate, skipping the first article
            if (queue != null) {
                queue.resetAutoSelectedArticles()
            }

            // Index 0 is skipped and at most 49 articles are added, e.g. 60 articles adds indices
            // 1 to 49; with 0 or 1 articles nothing is added.
            for (i in 1 until min(50, articles.size)) {
                queue?.addAutoSelectedArticle(articles[i])
            }
        }
    }


}
