/*
 * Robolectric tests drive the main activity's search screen: they check matches, the no-results
 * view, the search history, the see-more link and how the history adapter reports insertions.
 * openSearch signs in a backend user, starts the main screen, navigates to the search view and
 * waits until a SearchView exists under the toolbar. Every test starts from there. search sets a
 * query, then advances the main looper so posted work runs. The tests then poll views with waitFor
 * until the expected state appears.
 */
package com.norvodex.noa.ui.series

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.norvodex.noa.Backend
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.types.ViewTypes
import com.norvodex.noa.ui.RecordingMainActivity
import com.norvodex.noa.ui.articles.article_card.ArticleViewHolder
import com.norvodex.noa.ui.playlists.PlaylistsFragment
import com.norvodex.noa.ui.rows
import com.norvodex.noa.ui.search.SearchFragment
import com.norvodex.noa.ui.search.SeeMoreViewHolder
import com.norvodex.noa.ui.shared.adapters.GenericRecyclerViewAdapter
import com.norvodex.noa.ui.startMainScreen
import com.norvodex.noa.ui.texts
import com.norvodex.noa.ui.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SearchScreenTest {

    @Test
    fun aSearchFindsMatchesOrSaysNothingMatchesAndKeepsADeletableHistory() {
        val activity = openSearch()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is SearchFragment)

        activity.search("Mars")
        val results = activity.findViewById<RecyclerView>(R.id.recycler_view_results)
        // Both conditions are needed because the list may be visible before its rows are bound.
        activity.waitFor("the results") { results.visibility == View.VISIBLE && results.childCount > 0 }
        val found = results.rows().flatMap { it.itemView.texts() }
        assertTrue(found.toString(), found.contains("Could microbes survive on Mars?"))

        activity.search("qwertyuiop")
        val noResults = activity.findViewById<View>(R.id.noResultsView)
        activity.waitFor("nothing matches") { noResults.visibility == View.VISIBLE }
        // A query with no hits shows the no-results view and hides the results list.
        assertEquals(View.GONE, results.visibility)

        val history = activity.findViewById<RecyclerView>(R.id.recycler_view_results_history)
        // Both earlier queries are in the history by now, so it waits for two rows.
        activity.waitFor("the history") { history.childCount == 2 }
        // The newest term comes first, and each row must hold exactly one text, since single()
        // throws otherwise.
        assertEquals(listOf("qwertyuiop", "Mars"), history.rows().map { it.itemView.texts().single() })
        // Deleting the first row, "qwertyuiop", must leave only "Mars".
        history.rows().first().itemView.findViewById<View>(R.id.searchTermDeleteButton).performClick()
        activity.waitFor("the term deleted") { history.childCount == 1 }
        assertEquals(listOf("Mars"), history.rows().map { it.itemView.texts().single() })
    }

    @Test
    fun seeMoreUnderAResultGroupListsAllItsHits() {
        val activity = openSearch()
        activity.search("the")
        val results = activity.findViewById<RecyclerView>(R.id.recycler_view_results)
        activity.waitFor("the see more row") { results.rows().any { it is SeeMoreViewHolder } }
        // Only article rows before the first see-more row are counted, so this checks that the
        // group shows three hits ahead of its link.
        assertEquals(3, results.rows().takeWhile { it !is SeeMoreViewHolder }.count { it is ArticleViewHolder })

        results.rows().first { it is SeeMoreViewHolder }.itemView.performClick()
        // The view is looked up again on every call because it only exists once the playlists
        // screen is shown, and it is null until then.
        val list = { activity.findViewById<RecyclerView?>(R.id.playlistListView) }
        activity.waitFor("every article found") { list()?.rows()?.count { it is ArticleViewHolder } == 6 }
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is PlaylistsFragment)
        assertTrue(list()!!.rows().flatMap { it.itemView.texts() }.contains("Inside the bond market sell-off"))
    }

    @Test
    fun termsAddedToAnEmptyHistoryAreReportedOnce() {
        val activity = openSearch()
        @Suppress("UNCHECKED_CAST")
        val adapter = activity.findViewById<RecyclerView>(R.id.recycler_view_results_history).adapter as GenericRecyclerViewAdapter<String>
        var inserted = 0
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { inserted += itemCount }
        })
        adapter.appendItems(listOf("Mars", "Venus"))
        assertEquals(2, inserted)
        // Clearing the history must not count as an insertion. The later insert at position 0 then
        // raises the total from 2 to 3.
        adapter.setItems(emptyList())
        adapter.insertItemsAt(listOf("Jupiter"), 0)
        assertEquals(3, inserted)
    }

    /** A signed-in user's main screen, on the search screen. */
    private fun openSearch(): RecordingMainActivity {
        Backend.signedInUser()
        val activity = startMainScreen()
        activity.navigateTo(ViewTypes.StaticView.SEARCH_BROWSE)
        activity.waitFor("the search screen") { activity.searchView() != null }
        return activity
    }

    private fun RecordingMainActivity.search(term: String) {
        // Passing false changes the query text without submitting it.
        searchView()!!.setQuery(term, false)
        // Idling for 600 ms runs any work posted with up to that delay after the query changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    }

    private fun RecordingMainActivity.searchView(): SearchView? = find(findViewById(R.id.toolbar))

    /**
     * Searches depth-first through the view's children and returns the first SearchView it finds,
     * or null if there is none.
     */
    private fun find(view: View): SearchView? = when (view) {
        is SearchView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
}
