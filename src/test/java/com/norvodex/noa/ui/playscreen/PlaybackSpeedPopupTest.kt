/*
 * Checks under Robolectric that picking 1.5x in the playback speed popup and pressing its set
 * button does two things: it stores 1.5 as the signed-in user's playback speed, and it sets that
 * speed on the ExoPlayer held by the audio service's player. The popup is shown through the main
 * screen's fragment manager, and the test clicks only after its speed rows have been added.
 */
package com.norvodex.noa.ui.playscreen

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.exoplayer2.ExoPlayer
import com.norvodex.noa.Backend
import com.norvodex.noa.audio.bindAudioService
import com.norvodex.noa.audio.exoplayer.ExoNoaMediaPlayer
import com.norvodex.noa.R
import com.norvodex.noa.ui.startMainScreen
import com.norvodex.noa.ui.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlaybackSpeedPopupTest {

    @Test
    fun theChosenSpeedIsSavedAndAppliedByThePlayer() {
        val user = Backend.signedInUser()
        val activity = startMainScreen()
        val popup = PlaybackSpeedPopup()
        popup.show(activity.supportFragmentManager, "PlaybackSpeedPopup")
        // A missing view or speeds layout counts as zero rows, so the condition stays false rather
        // than throwing until the popup's view exists and holds its speed rows.
        activity.waitFor("the speeds") { popup.view?.findViewById<LinearLayout>(R.id.speedsLayout)?.childCount ?: 0 > 0 }
        val speeds = popup.requireView().findViewById<LinearLayout>(R.id.speedsLayout)
        (0 until speeds.childCount).map { speeds.getChildAt(it) as TextView }.first { it.text.toString() == "1.5x" }.performClick()
        popup.requireView().findViewById<View>(R.id.setSpeedButton).performClick()
        activity.waitFor("the popup to close") { true }
        assertEquals(1.5f, user.playbackSpeed!!, 0.001f)
        // and the service's player plays at it
        val player = ExoNoaMediaPlayer::class.java.getDeclaredField("exoPlayer").apply { isAccessible = true }
        assertEquals(1.5f, (player.get(bindAudioService().player) as ExoPlayer).playbackParameters.speed, 0.001f)
    }
}
