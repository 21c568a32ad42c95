package com.norvodex.noa.audio

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.TextView
import androidx.media.SentResult
import androidx.recyclerview.widget.RecyclerView
import com.norvodex.noa.Backend
import com.norvodex.noa.R
import com.norvodex.noa.auto.ContentManager
import com.norvodex.noa.config.constants.modes.SleepTimerMode
import com.norvodex.noa.config.constants.types.ArticleViewTypes
import com.norvodex.noa.data.cache.DiskCache
import com.norvodex.noa.data.dao.OfflineArticlesDao
import com.norvodex.noa.data.itemviews.ArticleItemView
import com.norvodex.noa.data.models.SleepTimer
import com.norvodex.noa.data.network.RetrofitClient
import com.norvodex.noa.data.repository.OfflineRepository
import com.norvodex.noa.next
import com.norvodex.noa.server.NoaServer
import com.norvodex.noa.ui.RecordingMainActivity
import com.norvodex.noa.ui.articles.article_card.ArticleViewHolder
import com.norvodex.noa.ui.home.HorizontalRecyclerViewHolder
import com.norvodex.noa.ui.rows
import com.norvodex.noa.ui.startMainScreen
import com.norvodex.noa.ui.subscriptions.popups.PremiumContentPopup
import com.norvodex.noa.ui.tap
import com.norvodex.noa.ui.waitFor
import io.realm.Realm
import android.os.Looper
import com.norvodex.noa.data.dao.QueueDao
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PlaybackTest {

    private lateinit var service: HeldAudioService
    private lateinit var activity: RecordingMainActivity

    private fun start() {
        service = startAudioService()
        activity = startMainScreen()
    }

    private fun articleCards(): List<ArticleViewHolder> {
        val home = activity.findViewById<RecyclerView>(R.id.homeRecyclerView)
        activity.waitFor("the home feed's articles") {
            home.rows().filterIsInstance<HorizontalRecyclerViewHolder>().any { (it.itemView as RecyclerView).rows().isNotEmpty() }
        }
        return home.rows().filterIsInstance<HorizontalRecyclerViewHolder>()
            .flatMap { (it.itemView as RecyclerView).rows() }.filterIsInstance<ArticleViewHolder>()
    }

    /** Taps the card; the session's first play has its advert first. Returns the playing article. */
    private fun tapAndPlay(card: ArticleViewHolder): ArticleItemView {
        val article = card.article!!
        val articleId = article.idAsString
        card.itemView.tap()
        service.mediaSessionCallback.onPlayFromMediaId(articleId, null)
        activity.waitFor("the advert") { service.viewModel.isPlayingAd }
        service.prepared(activity)
        assertEquals(PlaybackStateCompat.STATE_PLAYING, service.playbackStateCompat!!.state)
        service.ended()
        activity.waitFor("the article") { service.playingId() == articleId }
        service.prepared(activity)
        assertEquals(PlaybackStateCompat.STATE_PLAYING, service.playbackStateCompat!!.state)
        return article
    }

    private fun position() = service.playbackStateCompat!!.position

    @Test
    fun aTappedArticlePlaysAfterTheAdvertThenPausesSeeksAndSkips() {
        Backend.signedInUser()
        start()
        val article = tapAndPlay(articleCards().first { it.article!!.canPlay })
        val articleId = article.idAsString
        service.relayTo(activity)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.playBar).visibility)
        assertEquals(article.name, activity.findViewById<TextView>(R.id.playBarTitle).text.toString())
        assertEquals("Pause", activity.findViewById<TextView>(R.id.playBarPlayButton).text.toString())
        assertEquals(articleId, activity.playbackControls.currentlyPlayingID)

        service.mediaSessionCallback.onPause()
        service.relayTo(activity)
        assertEquals(PlaybackStateCompat.STATE_PAUSED, service.playbackStateCompat!!.state)
        assertEquals("Play", activity.findViewById<TextView>(R.id.playBarPlayButton).text.toString())

        service.mediaSessionCallback.onSeekTo(1500)
        assertEquals(1500, position())
        service.mediaSessionCallback.onFastForward()
        assertEquals(16500, position())
        service.mediaSessionCallback.onSeekTo(1000)
        service.mediaSessionCallback.onRewind()
        assertEquals(0, position())

        service.mediaSessionCallback.onSkipToNext()
        activity.waitFor("the next article") { service.playingId() != articleId }
    }

    @Test
    fun sleepAtTheEndOfTheArticleLeavesTheNextOnePaused() {
        Backend.signedInUser()
        start()
        val articleId = tapAndPlay(articleCards().first { it.article!!.canPlay }).idAsString
        service.relayTo(activity)

        val sleepArticleId = activity.setSleepTimer(SleepTimer(SleepTimerMode.END_OF_ARTICLE, activity))
        assertEquals(articleId.toInt(), sleepArticleId)
        service.mediaSessionCallback.onCustomAction(AudioService.ACTION_SLEEP_AFTER_ARTICLE,
            Bundle().apply { putInt(AudioService.EXTRA_ARTICLE_ID, sleepArticleId) })
        service.ended()
        activity.waitFor("the next article") { service.playingId() != articleId }
        service.prepared(activity)
        assertEquals(PlaybackStateCompat.STATE_PAUSED, service.playbackStateCompat!!.state)
    }

    @Test
    fun aPremiumArticlePlaysThePromptAndOffersTheSubscription() {
        val user = Backend.signedInUser()
        start()
        tapAndPlay(articleCards().first { it.article!!.canPlay })

        val premium = Backend.articles(user, 12).first { !it.canPlay }
        activity.onArticleSelected(listOf(premium), true, false, ArticleViewTypes.URL)
        service.mediaSessionCallback.onPlayFromMediaId(premium.idAsString, null)
        activity.waitFor("the premium prompt") {
            service.metadata?.getString(MediaMetadataCompat.METADATA_KEY_TITLE) == activity.getString(R.string.PremiumArticleAdvert)
        }
        assertTrue(activity.supportFragmentManager.fragments.any { it is PremiumContentPopup })
    }

    @Test
    fun aDownloadedArticlePlaysFromTheCacheWithTheNetworkGone() {
        Backend.server // started first, so that it leaves the address set below alone
        val network = NoaServer.start()
        System.setProperty(RetrofitClient.BASE_PROPERTY, network.baseUrl())
        try {
            val user = Backend.signedInUser()
            val api = Backend.api(user.basicAuthToken)
            val article = Backend.articles(user, 1).first()
            val downloads = OfflineRepository(OfflineArticlesDao(Realm.getDefaultInstance(), user.serverID),
                DiskCache.sharedArticleInstance(RuntimeEnvironment.getApplication()), api)
            // The article is downloading, then its audio is cached
            downloads.onArticleCached().next { downloads.addToOfflinePlaylist(article) }
            downloads.onArticleCached().next { }
            network.stop()
            start()
            activity.onArticleSelected(listOf(article), true, false, ArticleViewTypes.URL)
            service.mediaSessionCallback.onPlayFromMediaId(article.idAsString, null)
            activity.waitFor("the article") { service.playingId() == article.idAsString }
            service.prepared(activity)
            assertEquals(PlaybackStateCompat.STATE_PLAYING, service.playbackStateCompat!!.state)
        } finally {
            network.stop()
            System.setProperty(RetrofitClient.BASE_PROPERTY, Backend.server.baseUrl())
        }
    }

    @Test
    fun androidAutoBrowsesTheQueue() {
        val user = Backend.signedInUser()
        start()
        val articles = Backend.articles(user, 4)
        activity.onArticleSelected(articles, true, true, ArticleViewTypes.URL)
        val queue = QueueDao(Realm.getDefaultInstance(), user.serverIDInt)
        activity.waitFor("the queue") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); queue.getSizeOfQueue() > 1 }
        val queued = queue.getAllQueuedArticles().map { it.name }
        assertEquals(articles.first().name, queued.first())

        val root = service.onGetRoot("com.google.android.projection.gearhead", 0, null)!!
        val tabs = SentResult<MutableList<MediaBrowserCompat.MediaItem>>().also { service.onLoadChildren(root.rootId, it) }.sent!!
        assertEquals(listOf(ContentManager.QUEUE_ID), tabs.map { it.mediaId })
        val children = SentResult<MutableList<MediaBrowserCompat.MediaItem>>().also { service.onLoadChildren(ContentManager.QUEUE_ID, it) }.sent!!
        assertEquals(queued, children.map { it.description.title.toString() })
        assertTrue(children.all { it.isPlayable })
    }
}
