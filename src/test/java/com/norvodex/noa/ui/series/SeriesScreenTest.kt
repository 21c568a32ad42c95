/*
 * Holds two series screen tests. The first opens the Technology category, taps the first series
 * card and tries the screen's buttons. Follow is checked against the backend's following list
 * through the API, queue through a counted local broadcast and the queue icon, and download
 * through the download view's state. Tapping the description must open a dialog. The second test
 * opens series 1 directly, turns off the popup that asks where to start, and taps the second and
 * then the third article. It checks the queue stored in the default Realm after each tap.
 */
package com.norvodex.noa.ui.series

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.norvodex.noa.Backend
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.modes.DownloadState
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.config.constants.tracking.mixpanel.PageName
import com.norvodex.noa.config.constants.types.PlaylistViewTypes
import com.norvodex.noa.config.constants.types.StatusBarType
import com.norvodex.noa.data.dao.QueueDao
import com.norvodex.noa.data.itemviews.ArticleItemView
import com.norvodex.noa.data.models.PlaylistViewInput
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.ui.articles.ArticlesRecyclerViewAdapter
import com.norvodex.noa.ui.rows
import com.norvodex.noa.ui.series.seriescard.SeriesViewHolder
import com.norvodex.noa.ui.shared.extensions.CustomNoContentMode
import com.norvodex.noa.ui.shared.extensions.DownloadProgressView
import com.norvodex.noa.ui.startMainScreen
import com.norvodex.noa.ui.tap
import com.norvodex.noa.ui.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import io.realm.Realm
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SeriesScreenTest {

    @Test
    fun aSeriesCardOpensTheSeriesScreenWhoseButtonsFollowQueueAndDownload() {
        // The API client carries the signed-in user's token, so the following list read later is
        // that user's.
        val api = Backend.api(Backend.signedInUser().basicAuthToken)
        val activity = startMainScreen()
        activity.navigateToPlaylistList(PlaylistViewInput(Backend.server.baseUrl() + "/v3/sections/1/playlists", "Technology",
            PlaylistViewTypes.CATEGORY, ScreenInfo(ScreenName.CATEGORY), PageName.SINGLE_CATEGORY, true, StatusBarType.BLUE,
            CustomNoContentMode.DEFAULT, false))
        // Set inside the condition so the card tapped next is the one the successful check found.
        var card: SeriesViewHolder? = null
        activity.waitFor("a series card") {
            card = activity.findViewById<RecyclerView?>(R.id.playlistListView)?.rows()?.filterIsInstance<SeriesViewHolder>()?.firstOrNull()
            card != null
        }
        card!!.itemView.tap()

        val articles = { activity.findViewById<RecyclerView?>(R.id.seriesArticlesRecyclerView) }
        activity.waitFor("the series and its articles") {
            activity.findViewById<TextView?>(R.id.playlistTitleTextView)?.text == "How AI Learned to Talk" &&
                    (articles()?.childCount ?: 0) > 0
        }

        activity.findViewById<Button>(R.id.followButton).performClick()
        activity.waitFor("the follow") { activity.findViewById<Button>(R.id.followButton).text == "Following" }
        // runBlocking waits for the request's result. body()!! fails the test on an empty body,
        // and the check below looks for the title anywhere in the response's text.
        val following = kotlinx.coroutines.runBlocking { api.getPlaylists(Backend.server.baseUrl() + "/v3/playlists/following").await().body()!! }
        assertTrue(following.toString().contains("How AI Learned to Talk"))
        // createdFromResId is the drawable resource Robolectric recorded for the icon; the lambda
        // reads it again on each call, so it reflects taps made since.
        val queueIcon = { shadowOf(activity.findViewById<ImageView>(R.id.queueButton).drawable).createdFromResId }
        assertEquals("following is not queueing", R.drawable.queue_unselected_white, queueIcon())

        var queued = 0
        // Registered before the tap so the broadcast the tap sends is counted.
        LocalBroadcastManager.getInstance(activity).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { queued++ }
        }, IntentFilter("QUEUE_TAPPED"))
        activity.findViewById<android.view.View>(R.id.queueButtonPadded).tap()
        // Exactly one QUEUE_TAPPED broadcast is expected, and after it the icon must be the
        // selected one.
        activity.waitFor("the series queued") { queued == 1 }
        assertEquals(R.drawable.queue_selected, queueIcon())

        activity.findViewById<android.view.View>(R.id.downloadButtonPadded).tap()
        val download = activity.findViewById<DownloadProgressView>(R.id.downloadImageView)
        activity.waitFor("the download") { download.downloadState == DownloadState.DOWNLOADED }

        // Tapping the description must open a dialog and leave the download state unchanged.
        activity.findViewById<TextView>(R.id.playlistDescriptionTextView).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(DownloadState.DOWNLOADED, download.downloadState)
    }

    @Test
    fun aLaterArticleAsksWhereToStartUntilToldNotToThenPlaysTheSeriesFromThere() {
        val user = Backend.signedInUser()
        val activity = startMainScreen()
        activity.navigateToPlaylistScreen(Backend.server.baseUrl() + "/v3/playlists/1", 1,
            Backend.server.baseUrl() + "/v3/playlists/1/articles", "How AI Learned to Talk", false)
        val list = { activity.findViewById<RecyclerView?>(R.id.seriesArticlesRecyclerView) }
        activity.waitFor("the series' articles") { (list()?.childCount ?: 0) == 3 }
        // Reads the names of all queued articles fresh on every call, so the waits below see each
        // change.
        val queued = { QueueDao(Realm.getDefaultInstance(), user.serverIDInt).getAllQueuedArticles().map { it.name } }
        // Titles come from the adapter's items, each cast to ArticleItemView; with three articles,
        // drop(1) leaves the second and third and drop(2) only the third.
        val titles = (list()!!.adapter as ArticlesRecyclerViewAdapter).listItems.map { (it as ArticleItemView).name }

        // Tapping the second article rather than the first is what brings up the popup tagged
        // SeriesStartPopup.
        list()!!.rows()[1].itemView.tap()
        activity.waitFor("the popup") { activity.supportFragmentManager.findFragmentByTag("SeriesStartPopup")?.view != null }
        val popup = activity.supportFragmentManager.findFragmentByTag("SeriesStartPopup")!!.requireView()
        // The user's setting must turn off as soon as "don't show again" is clicked, before the
        // article is played.
        popup.findViewById<View>(R.id.dontShowAgainLayout).performClick()
        assertFalse(user.doShowSeriesStartPopup())
        popup.findViewById<View>(R.id.playArticleButton).performClick()
        activity.waitFor("the series queued from the second article") { queued() == titles.drop(1) }

        // No popup is handled this time because it was turned off above. The queue is expected to
        // hold only the third title, so the second one is no longer in it.
        list()!!.rows()[2].itemView.tap()
        activity.waitFor("the series queued from the third article") { queued() == titles.drop(2) }
        // Series 1 is expected to be marked as queued after playing from it.
        assertTrue(QueueDao(Realm.getDefaultInstance(), user.serverIDInt).isSeriesQueued(1))
    }
}
