/*
 * Drives the held audio service and the main screen together under Robolectric to check playback
 * end to end: a tapped card, the advert before the session's first play, pause, seek and skip, the
 * play bar's popups, the sleep timer, the premium prompt, search, the listen balance, offline play
 * and the media browser's queue. Most tests sign a user in through Backend and then call start.
 * Commands go straight to service.mediaSessionCallback. The held service holds back its prepare
 * and completion events, so each step that should start audio is followed by prepared and each
 * item's end by ended. relayTo copies the session's state to the activity's controller before any
 * check of the play bar.
 */
package com.norvodex.noa.audio

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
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
import com.norvodex.noa.data.repository.OfflineRepository
import com.norvodex.noa.data.shared_prefs.User
import com.norvodex.noa.next
import com.norvodex.noa.ui.RecordingMainActivity
import com.norvodex.noa.ui.articles.article_card.ArticleViewHolder
import com.norvodex.noa.ui.home.HorizontalRecyclerViewHolder
import com.norvodex.noa.ui.playscreen.PlaybackSpeedPopup
import com.norvodex.noa.ui.sleep.SleepTimerPopup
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PlaybackTest {

    /**
     * Set by start; a helper that runs before start throws, since reading an unset lateinit
     * property fails.
     */
    private lateinit var service: HeldAudioService
    private lateinit var activity: RecordingMainActivity

    /**
     * The service is bound before the screen opens so that the screen's media browser has a
     * service to connect to; opening the screen first leaves that connection with nothing behind
     * it.
     */
    private fun start() {
        service = startAudioService()
        activity = startMainScreen()
    }

    /**
     * Polls until any horizontal carousel on the home list shows rows, then flattens every
     * carousel's rows and keeps only the article cards. Carousels not yet laid out add nothing, so
     * the list can hold fewer cards than the feed does.
     */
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
        // Throws if the card has no article bound.
        val article = card.article!!
        val articleId = article.idAsString
        // The tap only reaches the screen; Robolectric carries nothing to the session, so the play
        // command is handed to the session callback directly.
        card.itemView.tap()
        service.mediaSessionCallback.onPlayFromMediaId(articleId, null)
        // The first play of a session starts with the advert: the first prepared reports the
        // advert and ended finishes it, and only then does the article's id show in the metadata.
        activity.waitFor("the advert") { service.viewModel.isPlayingAd }
        service.prepared(activity)
        // The state is read from the service itself, so no relay is needed for this check.
        assertEquals(PlaybackStateCompat.STATE_PLAYING, service.playbackStateCompat!!.state)
        service.ended()
        activity.waitFor("the article") { service.playingId() == articleId }
        // The article needs its own prepare report, like the advert before it; until then the
        // state stays as the player left it.
        service.prepared(activity)
        assertEquals(PlaybackStateCompat.STATE_PLAYING, service.playbackStateCompat!!.state)
        // While it plays, the queue fills behind it
        theQueueFilled()
        return article
    }

    /** Waits until the queue holds more than the tapped article: the articles after it come a moment later. */
    private fun theQueueFilled(): QueueDao {
        // The queue is read for the signed-in user's server id, which is the queue the service
        // fills.
        val queue = QueueDao(Realm.getDefaultInstance(), User.currentUser(activity).serverIDInt)
        // Each poll moves the main looper's clock 100 ms so that delayed work can run; a size
        // above 1 means at least one article is queued behind the tapped one.
        activity.waitFor("the queue") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); queue.getSizeOfQueue() > 1 }
        return queue
    }

    /**
     * Position from the service's last playback state; throws if the service has set no state yet.
     */
    private fun position() = service.playbackStateCompat!!.position

    @Test
    fun aTappedArticlePlaysAfterTheAdvertThenPausesSeeksAndSkips() {
        Backend.signedInUser()
        start()
        // Only a card whose article can play is picked, because a premium article plays the prompt
        // in its place, as the premium tests show.
        val article = tapAndPlay(articleCards().first { it.article!!.canPlay })
        val articleId = article.idAsString
        // Without this relay the activity's controller has no metadata, and the play bar would
        // show nothing to compare.
        service.relayTo(activity)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.playBar).visibility)
        assertEquals(article.name, activity.findViewById<TextView>(R.id.playBarTitle).text.toString())
        // The play button's text names the action it offers: "Pause" while the item plays and
        // "Play" once it is paused.
        assertEquals("Pause", activity.findViewById<TextView>(R.id.playBarPlayButton).text.toString())
        assertEquals(articleId, activity.playbackControls.currentlyPlayingID)

        service.mediaSessionCallback.onPause()
        service.relayTo(activity)
        assertEquals(PlaybackStateCompat.STATE_PAUSED, service.playbackStateCompat!!.state)
        assertEquals("Play", activity.findViewById<TextView>(R.id.playBarPlayButton).text.toString())

        // The position is read from the service's own state right after the seek, so a paused
        // player still reports 1500.
        service.mediaSessionCallback.onSeekTo(1500)
        assertEquals(1500, position())
        // Fast-forward past the end stops at the end
        service.mediaSessionCallback.onFastForward()
        assertEquals(service.player.getDurationMillis(), position())
        // Starting at 1000 ms, the rewind lands on 0 and never on a negative position.
        service.mediaSessionCallback.onSeekTo(1000)
        service.mediaSessionCallback.onRewind()
        assertEquals(0, position())

        // Only a change of the playing id is awaited here; the next article is not prepared.
        service.mediaSessionCallback.onSkipToNext()
        activity.waitFor("the next article") { service.playingId() != articleId }
    }

    @Test
    @Config(qualifiers = "xxhdpi") // a phone's width: the screen lays out 360dp wide
    fun thePlayBarOpensTheSleepTimerSpeedsAndQueueAndCoversNoList() {
        Backend.signedInUser()
        start()
        tapAndPlay(articleCards().first { it.article!!.canPlay })
        service.relayTo(activity)
        val playBar = activity.findViewById<View>(R.id.playBar)
        // The list's bottom edge at or above the bar's top edge means the bar covers none of the
        // list; both edges are window coordinates.
        assertTrue(activity.findViewById<View>(R.id.homeRecyclerView).windowBottom() <= playBar.windowTop())
        // At 360dp the title still gets some width next to the bar's buttons.
        assertTrue(activity.findViewById<View>(R.id.playBarTitle).width > 0)

        // The sleep popup shows the timer set
        activity.setSleepTimer(SleepTimer(SleepTimerMode.END_OF_ARTICLE, activity))
        activity.findViewById<View>(R.id.playBarSleepButton).performClick()
        // The wait covers the popup's view as well as the fragment, because requireView below
        // throws while the view is not yet created.
        activity.waitFor("the sleep timer") { activity.supportFragmentManager.fragments.any { it is SleepTimerPopup && it.view != null } }
        val sleep = activity.supportFragmentManager.fragments.first { it is SleepTimerPopup } as SleepTimerPopup
        val times = sleep.requireView().findViewById<LinearLayout>(R.id.sleepTimesLayout)
        // A time counts as chosen when its text is in the primary colour; the check expects
        // exactly one, the end-of-article entry.
        val chosen = (0 until times.childCount).map { times.getChildAt(it) as TextView }
            .filter { it.currentTextColor == ContextCompat.getColor(activity, R.color.primary) }.map { it.text.toString() }
        assertEquals(listOf(activity.getString(R.string.sleep_article_end)), chosen)
        // Dismissed so that the speed popup opened next is the only popup.
        sleep.dismiss()

        activity.findViewById<View>(R.id.playBarSpeedButton).performClick()
        activity.waitFor("the speeds") { activity.supportFragmentManager.fragments.any { it is PlaybackSpeedPopup } }
        (activity.supportFragmentManager.fragments.first { it is PlaybackSpeedPopup } as PlaybackSpeedPopup).dismiss()

        // The queue's first row sits right under the toolbar
        activity.findViewById<View>(R.id.playBarQueueButton).performClick()
        // The queue list is null until the queue screen is shown, and the elvis turns that into 0,
        // so the wait goes on until the list has a first row.
        activity.waitFor("the queue") { activity.findViewById<RecyclerView?>(R.id.queueRecyclerView)?.childCount ?: 0 > 0 }
        val queue = activity.findViewById<RecyclerView>(R.id.queueRecyclerView)
        // Equal edges mean the first row starts right under the toolbar, with no gap and no
        // overlap.
        assertEquals(activity.findViewById<View>(R.id.toolbar).windowBottom(), queue.getChildAt(0).windowTop())
    }

    /**
     * getLocationInWindow fills x and y, and index 1 is y; for a view at y 100 with height 48,
     * windowBottom gives 148.
     */
    private fun View.windowTop() = IntArray(2).also { getLocationInWindow(it) }[1]
    private fun View.windowBottom() = windowTop() + height

    @Test
    fun sleepAtTheEndOfTheArticleLeavesTheNextOnePaused() {
        Backend.signedInUser()
        start()
        val articleId = tapAndPlay(articleCards().first { it.article!!.canPlay }).idAsString
        service.relayTo(activity)

        // setSleepTimer returns the playing article's id as an Int, so the string id is converted
        // before the two are compared.
        val sleepArticleId = activity.setSleepTimer(SleepTimer(SleepTimerMode.END_OF_ARTICLE, activity))
        assertEquals(articleId.toInt(), sleepArticleId)
        // The sleep action goes to the session callback as the system would send it, carrying the
        // article id in its extras.
        service.mediaSessionCallback.onCustomAction(AudioService.ACTION_SLEEP_AFTER_ARTICLE,
            Bundle().apply { putInt(AudioService.EXTRA_ARTICLE_ID, sleepArticleId) })
        service.ended()
        activity.waitFor("the next article") { service.playingId() != articleId }
        service.prepared(activity)
        // The timer lets the next article load and prepare but leaves it paused rather than
        // playing.
        assertEquals(PlaybackStateCompat.STATE_PAUSED, service.playbackStateCompat!!.state)
    }

    /** The ids of the items the service loads from now on. */
    private fun loadedIds(): List<String> =
        mutableListOf<String>().also { loaded -> service.viewModel.notifyLoadNextItem().observeForever { loaded += it.idAsString } }

    /** The premium prompt plays in the article's place, which never loads, and the subscription is offered. */
    private fun thePromptPlaysInsteadOf(premium: ArticleItemView, loaded: List<String>) {
        activity.waitFor("the premium prompt") {
            // The prompt is recognised only by its metadata title, the premium advert string.
            service.metadata?.getString(MediaMetadataCompat.METADATA_KEY_TITLE) == activity.getString(R.string.PremiumArticleAdvert)
        }
        service.prepared(activity)
        assertEquals(PlaybackStateCompat.STATE_PLAYING, service.playbackStateCompat!!.state)
        // The premium article's id never shows among the loaded items, so its own audio never
        // loads.
        assertFalse(premium.idAsString in loaded)
        assertTrue(activity.supportFragmentManager.fragments.any { it is PremiumContentPopup })
    }

    @Test
    fun aPremiumArticlePlaysThePromptAndOffersTheSubscription() {
        val user = Backend.signedInUser()
        start()
        // A free article plays first so that the session's advert is spent before the premium
        // article is chosen.
        tapAndPlay(articleCards().first { it.article!!.canPlay })

        val premium = Backend.articles(user, 12).first { !it.canPlay }
        val loaded = loadedIds()
        // Selection on the screen and the session's play command are both needed, as the tap and
        // the callback call are in tapAndPlay.
        activity.onArticleSelected(listOf(premium), true, false, ArticleViewTypes.URL)
        service.mediaSessionCallback.onPlayFromMediaId(premium.idAsString, null)
        thePromptPlaysInsteadOf(premium, loaded)
    }

    @Test
    fun aPremiumArticleAsTheFirstPlayGetsThePromptAfterTheAdvert() {
        val user = Backend.signedInUser()
        start()
        val premium = Backend.articles(user, 12).first { !it.canPlay }
        val loaded = loadedIds()
        activity.onArticleSelected(listOf(premium), true, false, ArticleViewTypes.URL)
        service.mediaSessionCallback.onPlayFromMediaId(premium.idAsString, null)
        activity.waitFor("the advert") { service.viewModel.isPlayingAd }
        service.prepared(activity)
        // Ending the advert moves on to the prompt instead of to the article itself.
        service.ended()
        thePromptPlaysInsteadOf(premium, loaded)
    }

    @Test
    fun skippingTheAdvertBeforeAPremiumArticleGetsThePrompt() {
        val user = Backend.signedInUser()
        start()
        val articles = Backend.articles(user, 12)
        val premium = articles.first { !it.canPlay }
        val free = articles.first { it.canPlay }
        activity.onArticleSelected(listOf(free, premium), true, false, ArticleViewTypes.URL)
        // The queue fills before the loaded ids are taken, so only loads from the play onward are
        // recorded.
        theQueueFilled()
        val loaded = loadedIds()
        service.mediaSessionCallback.onPlayFromMediaId(free.idAsString, null)
        activity.waitFor("the advert") { service.viewModel.isPlayingAd }
        service.prepared(activity)
        // Skipping while the advert plays brings up the prompt for the premium article queued
        // after the free one.
        service.mediaSessionCallback.onSkipToNext()
        activity.waitFor("the premium prompt") {
            service.metadata?.getString(MediaMetadataCompat.METADATA_KEY_TITLE) == activity.getString(R.string.PremiumArticleAdvert)
        }
        assertFalse(premium.idAsString in loaded)
    }

    @Test
    fun aSearchAsTheFirstPlayPlaysItsTopArticle() {
        Backend.signedInUser()
        start()
        // With no card tapped, the search alone chooses the article; the test waits straight for
        // the found title and then prepares it.
        service.mediaSessionCallback.onPlayFromSearch("mars", null)
        activity.waitFor("the article found") {
            service.metadata?.getString(MediaMetadataCompat.METADATA_KEY_TITLE) == "Could microbes survive on Mars?"
        }
        service.prepared(activity)
        assertEquals(PlaybackStateCompat.STATE_PLAYING, service.playbackStateCompat!!.state)
    }

    @Test
    fun aListenKeepsTheBalanceTheServerReturns() {
        val user = Backend.signedInUser()
        start()
        // The balance is taken after start and before the listen, so one finished listen should
        // leave it lower by exactly one, for example 5 becoming 4.
        val balance = user.balance
        tapAndPlay(articleCards().first { it.article!!.canPlay })
        service.ended()
        activity.waitFor("the balance after the listen") { user.balance == balance - 1 }
    }

    @Test
    fun aDownloadedArticlePlaysFromTheCacheWithTheNetworkGone() {
        // A lateinit local lets the first block set the article and the second block read it.
        lateinit var article: ArticleItemView
        // Everything the test needs from the server is set up in the first block; the playing
        // happens in the second block, as the test names put it, once the network is gone.
        Backend.withNetworkGone({
            val user = Backend.signedInUser()
            val api = Backend.api(user.basicAuthToken)
            article = Backend.articles(user, 1).first()
            val downloads = OfflineRepository(OfflineArticlesDao(Realm.getDefaultInstance(), user.serverID),
                DiskCache.sharedArticleInstance(RuntimeEnvironment.getApplication()), api)
            // The article is downloading, then its audio is cached
            downloads.onArticleCached().next { downloads.addToOfflinePlaylist(article) }
            downloads.onArticleCached().next { }
        }) {
            start()
            activity.onArticleSelected(listOf(article), true, false, ArticleViewTypes.URL)
            service.mediaSessionCallback.onPlayFromMediaId(article.idAsString, null)
            // No advert is awaited here; the test waits straight for the downloaded article's id.
            activity.waitFor("the article") { service.playingId() == article.idAsString }
            service.prepared(activity)
            assertEquals(PlaybackStateCompat.STATE_PLAYING, service.playbackStateCompat!!.state)
        }
    }

    @Test
    fun anArticleNotDownloadedAsksToBeDownloadedOnceTheNetworkGoes() {
        lateinit var article: ArticleItemView
        Backend.withNetworkGone({
            article = Backend.articles(Backend.signedInUser(), 1).first()
            // start runs in the first block, so the service and the screen are already up before
            // the network goes.
            start()
        }) {
            activity.onArticleSelected(listOf(article), true, false, ArticleViewTypes.URL)
            service.mediaSessionCallback.onPlayFromMediaId(article.idAsString, null)
            // The notice is read from the latest toast, so the play command has to raise it.
            activity.waitFor("the notice") { ShadowToast.getTextOfLatestToast() == "Download this article to listen offline" }
        }
    }

    @Test
    fun androidAutoBrowsesTheQueue() {
        val user = Backend.signedInUser()
        start()
        val articles = Backend.articles(user, 4)
        activity.onArticleSelected(articles, true, true, ArticleViewTypes.URL)
        val queue = theQueueFilled()
        val queued = queue.getAllQueuedArticles().map { it.name }
        // The first queued article is the first one selected, so the queue keeps the selection's
        // order.
        assertEquals(articles.first().name, queued.first())

        // A null root would mean the client is refused, so !! fails the test at once in that case.
        val root = service.onGetRoot("com.google.android.projection.gearhead", 0, null)!!
        // sent is read right after the call, so the children have to be sent before onLoadChildren
        // returns; otherwise !! throws.
        val tabs = SentResult<MutableList<MediaBrowserCompat.MediaItem>>().also { service.onLoadChildren(root.rootId, it) }.sent!!
        // The root holds exactly one tab, and it is the queue.
        assertEquals(listOf(ContentManager.QUEUE_ID), tabs.map { it.mediaId })
        val children = SentResult<MutableList<MediaBrowserCompat.MediaItem>>().also { service.onLoadChildren(ContentManager.QUEUE_ID, it) }.sent!!
        // Titles are compared in order, so the browser lists the queue exactly as the queue DAO
        // stores it.
        assertEquals(queued, children.map { it.description.title.toString() })
        assertTrue(children.all { it.isPlayable })
    }
}
