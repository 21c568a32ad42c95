/*
 * Turns the repository's live queue into one flat list of section headers and article item views,
 * and forwards removals and reorders to QueueRepository. queueLive is fetched once at
 * construction. Each getQueue call wraps it in a new switchMap, so every queue change rebuilds the
 * whole list.
 */
package com.norvodex.noa.ui.queue

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.norvodex.noa.data.db.Article
import com.norvodex.noa.data.db.ListHeader
import com.norvodex.noa.data.itemviews.ArticleItemView
import com.norvodex.noa.data.itemviews.ListItemView
import com.norvodex.noa.data.repository.QueueRepository
import com.norvodex.noa.models.ArticleQueue
import com.norvodex.noa.ui.shared.transforms.ItemViewTransforms
import io.realm.RealmResults

class QueueViewModel(private val queueRepository: QueueRepository) : ViewModel() {
    private val transforms = ItemViewTransforms()
    private val queueLive: LiveData<RealmResults<ArticleQueue>>

    init {
        queueLive = queueRepository.getQueueLive()
    }

    fun getQueue() : LiveData<List<ListItemView>> {
        return Transformations.switchMap(queueLive) {
            val list = ArrayList<ListItemView>()
            // Only the first ArticleQueue is used; null or empty results produce an empty list
            // with no headers. Example: 2 user-queued and 3 auto-queued articles give 7 entries: a
            // header, 2 items, a header, 3 items.
            if (it?.firstOrNull() != null) {
                val queue = it.first()!!
                list.add(ListHeader("Queued By You", null))
                list.addAll(transforms.articlesToArticleItemViews(queue.userQueuedArticles))
                list.add(ListHeader("Coming Up", null))
                list.addAll(transforms.articlesToArticleItemViews(queue.autoQueuedArticles))
            }

            // postValue sets the value asynchronously, and switchMap forwards it to observers once
            // it is posted.
            MutableLiveData<List<ListItemView>>().apply { postValue(list) }
        }
    }

    fun removeArticle(article: Article) {
        queueRepository.removeArticle(article)
    }

    fun removeArticles(articles: List<ArticleItemView>) {
        queueRepository.removeArticles(articles)
    }

    fun makeSwap(article: ArticleItemView, position: Int) {
        queueRepository.makeSwap(article, position)
    }

}
