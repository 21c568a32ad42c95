package com.norvodex.noa.audio

import android.media.MediaMetadata
import android.os.Looper
import java.time.Duration
import android.media.session.MediaController
import android.media.session.PlaybackState
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import com.norvodex.noa.ui.RecordingMainActivity
import com.norvodex.noa.ui.waitFor
import org.robolectric.Shadows.shadowOf

/**
 * The audio service with the real player, whose prepared and completion events wait for the test:
 * Robolectric's audio output takes a whole file at once, and a prepare can finish at any time.
 */
class HeldAudioService : AudioService() {
    /**
     * Prepares the player has finished, against those passed on to the service; prepared() passes
     * on one at a time, so a prepare that finishes early waits until the test asks for it.
     */
    private var preparedByPlayer = 0
    private var preparedReported = 0

    override fun respondToOnPreparedEvent() { preparedByPlayer++ }

    /**
     * Completion is left to ended(), so an item ends only when the test says.
     */
    override fun respondToOnCompletionEvent() {}

    /** Waits for the player to prepare the next item and reports it, as the player's listener does. */
    fun prepared(activity: RecordingMainActivity) {
        // The player's thread waits on the clock, which Robolectric moves only when told
        activity.waitFor("the player to prepare (${playbackStateCompat?.state}: ${metadata?.description?.mediaUri})") {
            // Moves the clock 10 ms per check, so the player's thread can go on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            preparedByPlayer > preparedReported
        }
        preparedReported++
        super.respondToOnPreparedEvent()
        // Runs what the report posted on the main thread before the test reads the state.
        activity.waitFor("the service") { true }
    }

    /** The playing item ends. */
    fun ended() = super.respondToOnCompletionEvent()

    fun playingId(): String? = metadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)

    /**
     * Robolectric's framework media session carries nothing between controller and session: tests
     * deliver the controller's commands to the session callback, and this hands what the session
     * shows (metadata, state) to the activity's controller, as the system would.
     */
    fun relayTo(activity: RecordingMainActivity) {
        activity.waitFor("the media session") { MediaControllerCompat.getMediaController(activity) != null }
        // Robolectric's shadow can set metadata and state on the framework controller, which the
        // compat controller wraps.
        val controller = shadowOf(MediaControllerCompat.getMediaController(activity).mediaController as MediaController)
        // Setting stores the value for later reads; the execute call is what notifies the
        // activity's callbacks.
        metadata?.let { val m = it.mediaMetadata as MediaMetadata; controller.setMetadata(m); controller.executeOnMetadataChanged(m) }
        playbackStateCompat?.let { val p = it.playbackState as PlaybackState; controller.setPlaybackState(p); controller.executeOnPlaybackStateChanged(p) }
        activity.waitFor("the screen") { true }
    }
}

/**
 * The controller of a test that calls this binds a HeldAudioService; later calls to
 * bindAudioService() in the same test return that instance.
 */
fun startAudioService(): HeldAudioService = bindAudioService(HeldAudioService::class.java)
