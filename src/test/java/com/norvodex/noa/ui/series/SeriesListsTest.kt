/*
 * Follows and then downloads a series through a series manager. After each step it checks that the
 * series shows up in the matching list screen: first the Technology category, then the followed
 * series, then the downloaded series. input builds the PlaylistViewInput for each list.
 * seriesCards waits until the list fragment has laid out series cards and returns the
 * PlaylistItemView items from its adapter.
 */
package com.norvodex.noa.ui.series

import androidx.recyclerview.widget.RecyclerView
import com.norvodex.noa.Backend
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.modes.DownloadState
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.config.constants.tracking.mixpanel.PageName
import com.norvodex.noa.config.constants.types.PlaylistViewTypes
import com.norvodex.noa.config.constants.types.StatusBarType
import com.norvodex.noa.data.itemviews.PlaylistItemView
import com.norvodex.noa.data.models.PlaylistViewInput
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.ui.RecordingMainActivity
import com.norvodex.noa.ui.playlists.PlaylistsFragment
import com.norvodex.noa.ui.rows
import com.norvodex.noa.ui.series.seriescard.SeriesViewHolder
import com.norvodex.noa.ui.shared.extensions.CustomNoContentMode
import com.norvodex.noa.ui.shared.utils.ViewModelFactory
import com.norvodex.noa.ui.startMainScreen
import com.norvodex.noa.ui.texts
import com.norvodex.noa.ui.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SeriesListsTest {

    @Test
    fun aUserFollowsAndDownloadsASeriesFromACategoryAndFindsItInTheirLists() {
        Backend.signedInUser()
        val activity = startMainScreen()

        activity.navigateToPlaylistList(input(activity, "/v3/sections/1/playlists", "Technology", PlaylistViewTypes.CATEGORY))
        val category = activity.seriesCards("the category's series")
        val series = category.first()
        assertEquals("How AI Learned to Talk", series.name)

        // The manager is bound to the first series of the category, so following and downloading
        // below act on "How AI Learned to Talk".
        val manager = ViewModelFactory().setupSeriesManager(activity)
        manager.bind(series, ScreenInfo(ScreenName.CATEGORY))
        // The test expects true from the first toggle of the follow button.
        assertTrue(manager.onFollowButtonToggled())
        activity.navigateToPlaylistList(input(activity, "/v3/playlists/following", "Following", PlaylistViewTypes.REGULAR))
        assertEquals(listOf("How AI Learned to Talk"), activity.seriesCards("the followed series").map { it.name })

        // onDownloadTap answers DOWNLOADING at once, and the wait then holds until the manager
        // reports DOWNLOADED.
        assertEquals(DownloadState.DOWNLOADING, manager.onDownloadTap())
        activity.waitFor("the download") { manager.getDownloadState() == DownloadState.DOWNLOADED }
        // A null path gives the offline list a null URL, so this list is not fetched from the
        // backend address.
        activity.navigateToPlaylistList(input(activity, null, "Downloaded Series", PlaylistViewTypes.OFFLINE))
        assertEquals(listOf("How AI Learned to Talk"), activity.seriesCards("the downloaded series").map { it.name })
    }

    /**
     * Prefixes a given path with the backend's base URL and passes null through. For example,
     * "/v3/playlists/following" becomes the base URL followed by that path. Every other argument
     * is fixed.
     */
    private fun input(activity: RecordingMainActivity, path: String?, title: String, type: PlaylistViewTypes) =
        PlaylistViewInput(path?.let { Backend.server.baseUrl() + it }, title, type, ScreenInfo(ScreenName.CATEGORY),
            PageName.SINGLE_CATEGORY, true, StatusBarType.BLUE, CustomNoContentMode.DEFAULT, true)

    /**
     * list is assigned inside the condition, so after the wait it holds the view from the
     * successful check.
     */
    private fun RecordingMainActivity.seriesCards(what: String): List<PlaylistItemView> {
        var list: RecyclerView? = null
        waitFor(what) {
            val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? PlaylistsFragment
            list = fragment?.view?.findViewById(R.id.playlistListView)
            list?.rows()?.any { it is SeriesViewHolder } == true
        }
        val adapter = list!!.adapter as com.norvodex.noa.ui.shared.adapters.GenericRecyclerViewAdapter<*>
        // At least one laid-out row must show some text, not just exist.
        assertTrue(list!!.rows().any { it.itemView.texts().isNotEmpty() })
        // The items come from the adapter, so series that are not laid out are returned too; for
        // the followed list exactly one item is expected.
        return adapter.listItems.filterIsInstance<PlaylistItemView>()
    }
}
