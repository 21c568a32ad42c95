/*
 * Forwards ExoPlayer state changes and errors to AudioService as prepared, completion and error
 * events.
 */
package com.norvodex.noa.audio.exoplayer

import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.norvodex.noa.audio.AudioService

class ExoNoaEventListener(private val audioService: AudioService) : Player.Listener {

    /**
     * This is set by prepareAsync and cleared on the next STATE_READY. Later ready states, for
     * example after seeking or rebuffering, therefore don't report prepared again.
     */
    private var isMediaPrepared = false

    fun setMediaIsPrepared() {
        isMediaPrepared = true;
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            Player.STATE_READY -> {
                if (isMediaPrepared) {
                    audioService.respondToOnPreparedEvent()
                    isMediaPrepared = false
                }
            }

            Player.STATE_ENDED -> {
                if (playWhenReady == true) {
                    audioService.respondToOnCompletionEvent()
                }
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        audioService.respondToOnErrorEvent(error.localizedMessage ?: "")
    }
}
