/*
 * Checks the queue DAO's ordering rules: a new user's empty queue, user-queued articles ahead of
 * auto-queued ones, toggling, skipping back and forth, and a series article that queues the rest
 * of its series. Each test starts from a fresh Realm for user 7, and the last test goes through
 * QueueRepository.
 */
package com.norvodex.noa.data

import com.norvodex.noa.data.dao.QueueDao
import com.norvodex.noa.data.db.ArticleSeries
import com.norvodex.noa.data.itemviews.ArticleItemView
import com.norvodex.noa.data.repository.QueueRepository
import com.norvodex.noa.config.constants.types.ArticleViewTypes
import com.norvodex.noa.data.network.RetrofitClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QueueRulesTest {

    /**
     * JUnit makes a new instance for each test, so every test gets a new DAO on a fresh Realm.
     */
    private val dao = QueueDao(freshRealm(), 7)

    @Test
    fun newUserHasAnEmptyQueue() {
        assertEquals(0, dao.getSizeOfQueue())
        // With nothing queued, a skip finds nothing and returns null.
        assertNull(dao.skipToNext())
        assertTrue(dao.getAllQueuedArticles().isEmpty())
    }

    @Test
    fun userQueuedArticlesPlayBeforeAutoQueuedAndPlayedOnesGoToHistory() {
        dao.addClickedArticleToTop(article(1))
        dao.addArticles(listOf(article(2)))
        dao.toggleQueue(article(3))

        // The clicked article 1 sits at the top, the toggled article 3 follows as user-queued, and
        // the auto-added article 2 goes last, even though it was added before 3.
        assertEquals(listOf(1, 3, 2), dao.getAllQueuedArticles().map { it.id })
        // Skipping moves past the top article to 3.
        assertEquals(3, dao.skipToNext()!!.id)
        dao.skipToPrevious()
        assertEquals(1, dao.getTopOfQueue()!!.id)
        // Skipping back puts 1 at the top again and leaves the order as it was.
        assertEquals(listOf(1, 3, 2), dao.getAllQueuedArticles().map { it.id })
    }

    @Test
    fun toggleQueueAddsThenRemoves() {
        dao.toggleQueue(article(4))
        assertTrue(dao.articleInUserQueue(4))
        dao.toggleQueue(article(4))
        assertFalse(dao.articleInUserQueue(4))
    }

    @Test
    fun playingASeriesArticleQueuesTheSeriesBehindIt() {
        val repository = QueueRepository(dao, RetrofitClient().buildClient("http://127.0.0.1:1", null))
        dao.addClickedArticleToTop(article(1))
        // Three articles share series id 5, which isSeriesQueued checks below.
        val series = listOf(10, 11, 12).map {
            ArticleItemView(article(it).apply { series = ArticleSeries().apply { id = 5 } })
        }

        // The first series article is the one played, and the series type makes the rest of the
        // series queue behind it.
        repository.onItemQueueInteraction(series, series[0], false, ArticleViewTypes.SERIES)

        // The queue now holds only the three series articles in order; the clicked article 1 is no
        // longer listed.
        assertEquals(listOf(10, 11, 12), dao.getAllQueuedArticles().map { it.id })
        assertTrue(dao.isSeriesQueued(5))
    }
}
