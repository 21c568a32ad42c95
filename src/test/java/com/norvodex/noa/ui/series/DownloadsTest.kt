/*
 * Covers downloading a whole series and a single article. openSeries opens the series at playlist
 * 1 and returns its article list once the title matches and three rows are laid out. downloadState
 * reads the state shown by the series screen's download view. The first test downloads the series
 * in the first block given to Backend.withNetworkGone and reopens it in the second block,
 * expecting it still downloaded. The second test downloads an article from its row, finds it in
 * the library's second tab and removes it there.
 */
package com.norvodex.noa.ui.series

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.norvodex.noa.Backend
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.modes.DownloadState
import com.norvodex.noa.ui.RecordingMainActivity
import com.norvodex.noa.ui.articles.article_card.ArticleViewHolder
import com.norvodex.noa.ui.rows
import com.norvodex.noa.ui.shared.extensions.DownloadProgressView
import com.norvodex.noa.ui.startMainScreen
import com.norvodex.noa.ui.tap
import com.norvodex.noa.ui.texts
import com.norvodex.noa.ui.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DownloadsTest {

    /** Opens the first series and waits for its three articles. */
    private fun openSeries(activity: RecordingMainActivity): RecyclerView {
        val url = "https://api.service.example/v3/playlists/1"
        activity.navigateToPlaylistScreen(url, 1, "$url/articles", "How AI Learned to Talk", false)
        // Both lookups allow null, so the condition is false rather than throwing while the series
        // screen is not yet shown.
        activity.waitFor("the series and its articles") {
            activity.findViewById<TextView?>(R.id.playlistTitleTextView)?.text == "How AI Learned to Talk" &&
                    activity.findViewById<RecyclerView?>(R.id.seriesArticlesRecyclerView)?.childCount == 3
        }
        return activity.findViewById(R.id.seriesArticlesRecyclerView)
    }

    private fun downloadState(activity: RecordingMainActivity) = activity.findViewById<DownloadProgressView>(R.id.downloadImageView).downloadState

    @Test
    fun aDownloadedSeriesReopensWithItsArticlesWithTheNetworkGone() {
        // Declared lateinit outside the blocks because the first block creates the activity and
        // the second block reuses it.
        lateinit var activity: RecordingMainActivity
        Backend.withNetworkGone({
            Backend.signedInUser()
            activity = startMainScreen()
            openSeries(activity)
            activity.findViewById<View>(R.id.downloadButtonPadded).tap()
            activity.waitFor("the download") { downloadState(activity) == DownloadState.DOWNLOADED }
            // Leaving the series screen means the second block has to open it again, so the state
            // checked there is what the reopened screen shows.
            activity.onBackPressed()
        }) {
            openSeries(activity)
            assertEquals(DownloadState.DOWNLOADED, downloadState(activity))
        }
    }

    @Test
    fun anArticleDownloadedFromItsRowIsInTheLibraryAndRemovedFromThere() {
        Backend.signedInUser()
        val activity = startMainScreen()
        // Takes the first laid-out ArticleViewHolder, skipping any other kind of row in the list.
        val row = openSeries(activity).rows().filterIsInstance<ArticleViewHolder>().first()
        val title = row.article!!.name
        val download = row.itemView.findViewById<TextView>(R.id.articleDownloadTextView)
        assertEquals("Download", download.text.toString())
        download.performClick()
        // The row's label switching from "Download" to "Remove download" is the only sign of
        // completion the test waits on.
        activity.waitFor("the download") { download.text.toString() == "Remove download" }

        activity.findViewById<View>(R.id.navigation_library).performClick()
        activity.waitFor("the library") { activity.findViewById<TabLayout?>(R.id.libraryTabLayout) != null }
        // Tab index 1 is the second tab, where the downloaded article is expected to appear.
        activity.findViewById<TabLayout>(R.id.libraryTabLayout).getTabAt(1)!!.select()
        val library = activity.findViewById<View>(R.id.libraryViewPager)
        activity.waitFor("the downloaded article") { library.texts().contains(title) }
        // findViewById returns the first match under the pager, which the test takes to be the row
        // of the article it just downloaded.
        val remove = library.findViewById<TextView>(R.id.articleDownloadTextView)
        assertEquals("Remove download", remove.text.toString())
        remove.performClick()
        activity.waitFor("the removal") { remove.text.toString() == "Download" }
    }
}
