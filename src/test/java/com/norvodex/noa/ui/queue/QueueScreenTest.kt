/*
 * Drives the queue screen through one flow. Playing the first of four backend articles puts the
 * other three under "Coming Up". The screen lists them under two headers, and checking one and
 * pressing remove drops it. Moves reported to QueueAdapter, as a drag would report them, then
 * reorder both the rows and the stored queue. QueueDao reads the signed-in user's queue, found by
 * the user's server id, from the default Realm, and titles turns the adapter's items into the
 * strings the assertions compare.
 */
package com.norvodex.noa.ui.queue

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvodex.noa.Backend
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.types.ArticleViewTypes
import com.norvodex.noa.data.dao.QueueDao
import com.norvodex.noa.data.itemviews.ArticleItemView
import com.norvodex.noa.ui.rows
import com.norvodex.noa.ui.startMainScreen
import com.norvodex.noa.ui.waitFor
import io.realm.Realm
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QueueScreenTest {

    @Test
    fun queuedArticlesAreListedRemovedAndReordered() {
        val user = Backend.signedInUser()
        val activity = startMainScreen()
        val articles = Backend.articles(user, 4)

        // Playing the first puts the others in the queue, coming up after it
        activity.onArticleSelected(articles, true, false, ArticleViewTypes.URL)
        val queueDao = QueueDao(Realm.getDefaultInstance(), user.serverIDInt)
        // Runs the main looper's tasks that fall due within the next second, so main-thread work
        // the selection posted with a delay has run before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Three auto-queued articles are articles 2 to 4, the ones left after the first starts
        // playing.
        activity.waitFor("the coming-up articles") { queueDao.getQueue().firstOrNull()?.autoQueuedArticles?.size == 3 }

        activity.showScreen(QueueFragment.newInstance())
        activity.waitFor("the queue screen") { activity.findViewById<RecyclerView>(R.id.queueRecyclerView) != null }
        val list = activity.findViewById<RecyclerView>(R.id.queueRecyclerView)
        activity.waitFor("the queue rows") { list.adapter!!.itemCount == 5 }
        // Five rows are expected: the "Queued By You" header with nothing under it, the "Coming
        // Up" header, then articles[1] to articles[3] in order.
        assertEquals(listOf("Queued By You", "Coming Up") + articles.drop(1).map { it.name }, titles(list))

        // Check the third article and remove it
        list.rows().first { it.itemView.findViewById<TextView>(R.id.queueArticleTitle)?.text == articles[2].name }
            .itemView.findViewById<CheckBox>(R.id.queueArticleCheckBox).performClick()
        // Checking a row is what shows the queue buttons, and they are expected hidden again once
        // the removal has gone through.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.queueButtons).visibility)
        activity.findViewById<View>(R.id.removeButton).performClick()
        activity.waitFor("the removal") { !titles(list).contains(articles[2].name) }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.queueButtons).visibility)

        // Drag the last article (row 3) up under "Queued By You", as the touch helper does
        val adapter = list.adapter as QueueAdapter
        // After the removal the rows are "Queued By You", "Coming Up", articles[1], articles[3].
        // Moving 3 to 2 and then 2 to 1, one step per call, lifts articles[3] above "Coming Up".
        // The drop at 1 then files it as user-queued.
        adapter.onItemMove(3, 2)
        adapter.onItemMove(2, 1)
        adapter.onItemDropped(1)
        activity.waitFor("the new order") { titles(list) == listOf("Queued By You", articles[3].name, "Coming Up", articles[1].name) }
        val queue = queueDao.getQueue().first()
        // The stored queue must match the new order: articles[3] is now queued by the user and
        // articles[1] is the only auto-queued one left.
        assertEquals(listOf(articles[3].id), queue.userQueuedArticles.map { it.id })
        assertEquals(listOf(articles[1].id), queue.autoQueuedArticles.map { it.id })
    }

    /**
     * Reads the adapter's items rather than laid-out rows, so rows off screen count too; any item
     * that is neither an article nor a header shows as an empty string.
     */
    private fun titles(list: RecyclerView): List<String> =
        (0 until list.adapter!!.itemCount).map { position ->
            when (val item = (list.adapter as QueueAdapter).listItems[position]) {
                is ArticleItemView -> item.name
                is com.norvodex.noa.data.db.ListHeader -> item.title
                else -> ""
            }
        }
}
