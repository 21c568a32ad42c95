package com.norvodex.noa.ui.articles

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.norvodex.noa.data.itemviews.ArticleItemView
import com.norvodex.noa.data.repository.OfflineRepository
import com.norvodex.noa.data.repository.QueueRepository

/**
 * What the article lists watch: the article at the top of the queue, and the downloaded articles.
 */
class ArticleRecyclerViewAdapterVM(queueRepository: QueueRepository, val offlineRepository: OfflineRepository) : ViewModel() {

    /**
     * Read once when the model is built; watchers see each new top of the queue through this
     * LiveData.
     */
    val topOfQueue: LiveData<ArticleItemView> = queueRepository.getTopOfQueueLive()
}
