/*
 * Robolectric tests of offline storage over a fresh Realm: the playlist DAO's downloaded list, how
 * it handles follow and download updates for users with no record yet, and the download state the
 * repository derives from the articles DAO. JUnit builds a new test instance for each test method,
 * so each test gets its own realm and client.
 */
package com.norvodex.noa.data

import com.norvodex.noa.config.constants.modes.DownloadState
import com.norvodex.noa.data.cache.DiskCache
import com.norvodex.noa.data.dao.OfflineArticlesDao
import com.norvodex.noa.data.dao.OfflinePlaylistDao
import com.norvodex.noa.data.db.Article
import com.norvodex.noa.data.db.SectionPlaylist
import com.norvodex.noa.data.itemviews.ArticleItemView
import com.norvodex.noa.data.network.RetrofitClient
import com.norvodex.noa.data.repository.OfflineRepository
import io.realm.RealmList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OfflineStorageTest {

    private val realm = freshRealm()
    /**
     * The client is built for a loopback address, so any request it sends stays on this machine.
     */
    private val api = RetrofitClient().buildClient("http://127.0.0.1:1", null)

    @Test
    fun downloadedSeriesAreListedNewestFirstUntilRemoved() {
        val cache = DiskCache.sharedStoryArticleCacheInstance(RuntimeEnvironment.getApplication())
        val dao = OfflinePlaylistDao(realm, "9", api, cache)
        val first = SectionPlaylist().apply { id = 1; articles = RealmList<Article>().apply { add(article(11)) } }
        val second = SectionPlaylist().apply { id = 2 }
        dao.add(first)
        dao.add(second)
        // Adding playlist 1 again must neither duplicate it nor move it ahead of 2, so the list
        // below stays [2, 1].
        dao.add(first)

        assertTrue(dao.isDownloaded(1))
        assertEquals(listOf(2, 1), dao.getDownloadedPlaylists().map { it.id })
        dao.remove(first)
        assertFalse(dao.isDownloaded(1))
        assertEquals(listOf(2), dao.getDownloadedPlaylists().map { it.id })
    }

    @Test
    fun aNewUsersFirstFollowOrDownloadUpdateMakesTheirRecord() {
        val cache = DiskCache.sharedStoryArticleCacheInstance(RuntimeEnvironment.getApplication())
        val series = SectionPlaylist().apply { id = 3 }
        val follower = OfflinePlaylistDao(realm, "9", api, cache)
        // Users "9" and "10" each send their first update, and neither call may put series 3 into
        // that user's downloaded list.
        follower.updateFollowState(series, true)
        val downloader = OfflinePlaylistDao(realm, "10", api, cache)
        downloader.addToDownloadedPlaylist(3, listOf(article(31)))

        assertTrue(follower.getDownloadedPlaylists().isEmpty())
        assertTrue(downloader.getDownloadedPlaylists().isEmpty())
    }

    @Test
    fun anArticleIsDownloadingUntilItsAudioIsCached() {
        val dao = OfflineArticlesDao(realm, "9")
        val repository = OfflineRepository(dao, null, api)
        val item = ArticleItemView(article(21))

        // The state runs NONE, then DOWNLOADING once queued, then DOWNLOADED once the DAO marks id
        // "21" complete, then NONE again after removal.
        assertEquals(DownloadState.NONE, repository.getDownloadProgress(item))
        repository.addToOfflinePlaylist(item)
        assertEquals(DownloadState.DOWNLOADING, repository.getDownloadProgress(item))
        dao.markDownloadComplete("21")
        assertEquals(DownloadState.DOWNLOADED, repository.getDownloadProgress(item))
        repository.removeFromOfflinePlaylist(item)
        assertEquals(DownloadState.NONE, repository.getDownloadProgress(item))
    }
}
