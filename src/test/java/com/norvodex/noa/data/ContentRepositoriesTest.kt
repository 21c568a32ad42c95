/*
 * Checks the content repositories against Backend's server: articles, publishers and profiles,
 * categories and series, following a series, search, adverts, filling the queue, caching
 * downloads, posting listens, stats and ratings. Most tests wrap a request in next on the stream
 * the repository publishes and check what that stream delivers. Tests that use a database get
 * their own Realm from freshRealm. Requests that need a full URL build it on base.
 */
package com.norvodex.noa.data

import com.norvodex.noa.Backend
import com.norvodex.noa.config.constants.modes.DownloadState
import com.norvodex.noa.data.cache.DiskCache
import com.norvodex.noa.data.dao.OfflineArticlesDao
import com.norvodex.noa.data.dao.OfflinePlaylistDao
import com.norvodex.noa.data.dao.QueueDao
import com.norvodex.noa.data.dao.SearchHistoryDao
import com.norvodex.noa.data.itemviews.ArticleItemView
import com.norvodex.noa.data.itemviews.PlaylistItemView
import com.norvodex.noa.data.models.requestmodels.RatingRequestValue
import com.norvodex.noa.data.repository.AdvertRepository
import com.norvodex.noa.data.repository.ArticleRepository
import com.norvodex.noa.data.repository.CategoryRepository
import com.norvodex.noa.data.repository.HistoryRepository
import com.norvodex.noa.data.repository.JournalistRepository
import com.norvodex.noa.data.repository.NarratorRepository
import com.norvodex.noa.data.repository.OfflineRepository
import com.norvodex.noa.data.repository.PlaylistRepository
import com.norvodex.noa.data.repository.PlaylistsRepository
import com.norvodex.noa.data.repository.PublisherRepository
import com.norvodex.noa.data.repository.QueueRepository
import com.norvodex.noa.data.repository.RatingRepository
import com.norvodex.noa.data.repository.SearchRepository
import com.norvodex.noa.data.repository.StatsDashboardRepository
import com.norvodex.noa.next
import com.norvodex.noa.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ContentRepositoriesTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Requests that take a full URL are built on this base, and the paths below are looked up
     * under it.
     */
    private val base = "https://api.service.example/v3"
    /**
     * This client carries no user token; tests that need a signed-in user build their own from the
     * user's token.
     */
    private val api = Backend.api()

    @Test
    fun articlesArePagedAndFetchedOneByOne() {
        val repository = ArticleRepository(api)
        // The first page of three articles comes back, and the first article's own url then
        // fetches the same article again.
        val page = repository.getArticles().next { repository.requestArticles("$base/articles", 3, 3) }!!
        assertEquals(3, page.size)
        val article = repository.getArticle().next { repository.requestArticle(page[0].url) }!!
        assertEquals(page[0].id, article.id)
    }

    @Test
    fun profilesAndPublishersComeFromTheirUrls() {
        val publishers = PublisherRepository(api)
        val all = publishers.onAllPublishersRetrieved().next { publishers.requestAllPublishers() }!!
        // The second publisher's url leads to a publisher with the same name.
        assertEquals(all[1].name, publishers.getPublisher().next { publishers.requestPublisher(all[1].url) }!!.name)
        val journalists = JournalistRepository(api)
        assertEquals(1, journalists.getjournalist().next { journalists.requestJournalist("$base/journalists/1") }!!.id)
        val narrators = NarratorRepository(api)
        assertEquals(2, narrators.getNarrator().next { narrators.requestNarrator("$base/narrators/2") }!!.id)
    }

    @Test
    fun categoriesListTheirSeries() {
        val categories = CategoryRepository(api)
        val sections = categories.getAllCategories().next { categories.requestAllCategories() }!!
        val playlists = PlaylistsRepository(api, offlinePlaylistDao())
        // The first category's url lists its series; !! throws if the category has no url.
        val series = playlists.getSeriesListItemResponse().next { playlists.requestPlaylists(sections[0].url!!) }
        assertTrue(series!!.playlists.isNotEmpty())
    }

    @Test
    fun followingASeriesIsStoredForTheUser() {
        val user = Backend.signedInUser()
        // Both DAOs sit on fresh Realms, so no follow state is carried over from another test.
        val repository = PlaylistRepository(Backend.api(user.basicAuthToken), offlinePlaylistDao(), OfflineArticlesDao(freshRealm(), "1"))
        val series = PlaylistItemView(repository.playlist.next { repository.requestPlaylist("$base/playlists/2") }!!)

        // After following, a fresh request for the same series reports it as followed.
        repository.playlistFollowStatusUpdate.next { repository.followPlaylist(series) }
        assertTrue(repository.playlist.next { repository.requestPlaylist("$base/playlists/2") }!!.isFollowing)
    }

    @Test
    fun searchFindsByTermAndNothingForANonsenseTerm() {
        val repository = SearchRepository(api, SearchHistoryDao(freshRealm(), "1"))
        val sections = repository.searchResults.next { repository.search("mars") }!!
        assertTrue(sections.flatMap { it.items }.any { it.article?.name?.contains("Mars") == true })
        // A term with no match gives an empty list rather than null, since !! would throw on null.
        assertTrue(repository.searchResults.next { repository.search("zzqx") }!!.isEmpty())
    }

    @Test
    fun aBasicListenerGetsAnAdvert() {
        val user = Backend.signedInUser()
        val repository = AdvertRepository(Backend.api(user.basicAuthToken))
        // The advert has to carry audio; a null audio field throws at the !!.
        assertTrue(repository.onAdvertRetrieved().next { repository.requestAdvert() }!!.audio!!.isNotEmpty())
    }

    @Test
    fun anEmptyQueueIsFilledFromTheServer() {
        val dao = QueueDao(freshRealm(), 1)
        // The queue starts with one clicked article, so a size above one after the fill means
        // articles came from the server.
        dao.addClickedArticleToTop(article(1))
        QueueRepository(dao, api).maybeAutoPopulateEmptyQueue()
        // The fill runs without a stream to wait on, so the test settles for 1000 before counting.
        settle(1000)
        assertTrue(dao.getSizeOfQueue() > 1)
    }

    @Test
    fun aDownloadedArticlesAudioIsCachedFromTheServer() {
        val cache = DiskCache.sharedArticleInstance(context)
        val dao = OfflineArticlesDao(freshRealm(), "1")
        val repository = OfflineRepository(dao, cache, api)
        val item = ArticleItemView(ArticleRepository(api).let { it.getArticle().next { it.requestArticle("$base/articles/7") }!! })

        // The same stream is kept for both reads: the first next runs the download and takes its
        // first value, and the second, with an empty block, takes the next value, the article's id
        // "7".
        val cached = repository.onArticleCached()
        cached.next { repository.addToOfflinePlaylist(item) }
        assertEquals("7", cached.next { })
        assertEquals(DownloadState.DOWNLOADED, repository.getDownloadProgress(item))
        // The cached file for id "7" exists and is not empty.
        assertTrue(cache.getFile("7").length() > 0)
    }

    @Test
    fun listensPostedMakeTheStatsAndTheRatingAskedFor() {
        val user = Backend.signedInUser()
        val userApi = Backend.api(user.basicAuthToken)
        val history = HistoryRepository(userApi, user)
        // The completed listen is posted, and the wait ends when the stream says whether an advert
        // plays next.
        history.onAdShouldPlayNext().next { history.trackAudioArticleCompleted(8, 2.0, 2.0, System.currentTimeMillis()) }
        val stats = StatsDashboardRepository(userApi)
        // The latest stats entry counts the one completed listen.
        assertEquals(1, stats.onUserStatsRetrieved().next { stats.requestUserStats() }!!.stats.last().articlesCompleted)

        val rating = RatingRepository(userApi)
        val first = rating.getHomeRating().next { rating.requestRating() }!!
        // The first value of the rating is given 5, and settle lets the submit finish before a
        // rating is asked for again.
        rating.submitRating(first.id, first.type!!, arrayListOf(RatingRequestValue(first.values!![0]!!.id!!, 5)), "")
        settle()
        // Once one rating is answered, the next rating asked for is a different one.
        assertNotEquals(first.id, rating.getHomeRating().next { rating.requestRating() }?.id)
        val anonymous = RatingRepository(api)
        // Without a user token no rating is offered.
        assertNull(anonymous.getHomeRating().next { anonymous.requestRating() })
    }

    /**
     * Each call builds a DAO on a fresh Realm, so the tests that use it share no playlist data.
     */
    private fun offlinePlaylistDao() = OfflinePlaylistDao(freshRealm(), "1", api, DiskCache.sharedStoryArticleCacheInstance(context))
}
