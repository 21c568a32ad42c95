package com.norvodex.noa.audio

import android.content.ComponentName
import android.content.Intent
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.PlaybackState
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.TextView
import androidx.media.MediaBrowserServiceCompat
import androidx.recyclerview.widget.RecyclerView
import com.norvodex.noa.Backend
import com.norvodex.noa.R
import com.norvodex.noa.ui.RecordingMainActivity
import com.norvodex.noa.ui.home.HorizontalRecyclerViewHolder
import com.norvodex.noa.ui.articles.article_card.ArticleViewHolder
import com.norvodex.noa.ui.rows
import com.norvodex.noa.ui.startMainScreen
import com.norvodex.noa.ui.tap
import com.norvodex.noa.ui.waitFor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The audio service with the real player, except that the end of an item waits for the test
 * (Robolectric's audio output takes a whole file at once, so items would end at once).
 */
class HeldAudioService : AudioService() {
    var itemsEnded = 0

    override fun respondToOnCompletionEvent() { itemsEnded++ }

    fun endItem() = super.respondToOnCompletionEvent()
}

fun startAudioService(): HeldAudioService = bindAudioService(HeldAudioService::class.java)

fun RecordingMainActivity.controller(): MediaControllerCompat {
    waitFor("the media session") { MediaControllerCompat.getMediaController(this) != null }
    return MediaControllerCompat.getMediaController(this)
}

/**
 * Robolectric's framework media session carries nothing between controller and session: the
 * test delivers the controller's commands to the session callback itself, and this hands what the
 * session shows (metadata, state) to the activity's controller, as the system would.
 */
fun AudioService.relayTo(activity: RecordingMainActivity) {
    activity.waitFor("the service") { true }
    val controller = shadowOf(MediaControllerCompat.getMediaController(activity).mediaController as MediaController)
    metadata?.let { val m = it.mediaMetadata as MediaMetadata; controller.setMetadata(m); controller.executeOnMetadataChanged(m) }
    playbackStateCompat?.let { val p = it.playbackState as PlaybackState; controller.setPlaybackState(p); controller.executeOnPlaybackStateChanged(p) }
    activity.waitFor("the screen") { true }
}

fun AudioService.playingId(): String? = metadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)

fun MediaControllerCompat.playingId(): String? = metadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)

@RunWith(RobolectricTestRunner::class)
class PlaybackTest {

    private lateinit var service: HeldAudioService
    private lateinit var activity: RecordingMainActivity

    @Before
    fun startSignedIn() {
        Backend.signedInUser()
        service = startAudioService()
        activity = startMainScreen()
    }

    private fun articleCards(home: RecyclerView): List<ArticleViewHolder> =
        home.rows().filterIsInstance<HorizontalRecyclerViewHolder>()
            .flatMap { (it.itemView as RecyclerView).rows() }.filterIsInstance<ArticleViewHolder>()

    @Test
    fun aTappedArticlePlaysAfterTheSessionsAdvertThenPausesAndSkips() {
        val controller = activity.controller()
        val home = activity.findViewById<RecyclerView>(R.id.homeRecyclerView)
        activity.waitFor("the home feed") { home.rows().any { it is HorizontalRecyclerViewHolder } }
        activity.waitFor("an article card") { articleCards(home).isNotEmpty() }
        val card = articleCards(home).first()
        val articleId = card.article!!.idAsString
        val title = card.article!!.name
        card.itemView.tap()
        service.mediaSessionCallback.onPlayFromMediaId(articleId, null)

        // The player prepares the items itself; the test ends the advert as the player would.
        // The first play of the session is an advert
        activity.waitFor("the advert") { service.viewModel.isPlayingAd }
        service.respondToOnPreparedEvent()
        activity.waitFor("the advert playing") { service.playbackStateCompat?.state == PlaybackStateCompat.STATE_PLAYING }
        service.endItem()

        // The article is loaded next; the test prepares it as the player would, as for the advert
        activity.waitFor("the article loaded") { service.playingId() == articleId }
        service.respondToOnPreparedEvent()
        activity.waitFor("the article playing") {
            service.playingId() == articleId && service.playbackStateCompat?.state == PlaybackStateCompat.STATE_PLAYING
        }
        service.relayTo(activity)
        assertEquals(PlaybackStateCompat.STATE_PLAYING, service.playbackStateCompat!!.state)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.playBar).visibility)
        assertEquals(title, activity.findViewById<TextView>(R.id.playBarTitle).text.toString())
        assertEquals("Pause", activity.findViewById<TextView>(R.id.playBarPlayButton).text.toString())
        assertEquals(articleId, activity.playbackControls.currentlyPlayingID)

        service.mediaSessionCallback.onPause()
        service.relayTo(activity)
        assertEquals(PlaybackStateCompat.STATE_PAUSED, service.playbackStateCompat!!.state)
        assertEquals("Play", activity.findViewById<TextView>(R.id.playBarPlayButton).text.toString())

        service.mediaSessionCallback.onSkipToNext()
        activity.waitFor("the next article") { service.playingId() != articleId }
    }
}
