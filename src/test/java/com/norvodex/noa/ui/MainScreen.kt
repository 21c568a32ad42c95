package com.norvodex.noa.ui

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.norvodex.noa.config.constants.types.ViewTypes
import com.norvodex.noa.data.models.PlaylistViewInput
import com.norvodex.noa.ui._main.MainActivity
import org.robolectric.Robolectric
import com.norvodex.noa.audio.bindAudioService
import org.robolectric.Shadows.shadowOf

/** The main activity, recording the navigation to screens that are not in the build yet. */
class RecordingMainActivity : MainActivity() {
    /**
     * Recorded in call order, and super still runs, so the real navigation happens as well.
     */
    val navigations = mutableListOf<ViewTypes.StaticView>()
    val playlistLists = mutableListOf<PlaylistViewInput>()

    override fun navigateTo(view: ViewTypes.StaticView) {
        navigations += view
        super.navigateTo(view)
    }

    override fun navigateToPlaylistList(input: PlaylistViewInput) {
        playlistLists += input
        super.navigateToPlaylistList(input)
    }
}

fun startMainScreen(): RecordingMainActivity {
    // The audio service is bound before the main activity is built; every test here that builds
    // the main activity does so first.
    bindAudioService()
    return Robolectric.buildActivity(RecordingMainActivity::class.java).setup().get()
}

/** Runs the main looper and lays the screen out until the condition holds (10 s at most). */
fun RecordingMainActivity.waitFor(what: String, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        val root = window.decorView
        // A fixed 1080 x 2200 px screen, measured exactly, so lists bind the rows that fit and
        // conditions see laid-out children.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2200, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 2200)
        if (condition()) return
        // The condition is checked once more after each pass, so the deadline fails a wait only
        // when it still does not hold after the last idle.
        check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
        // Real time passes between passes, so work on other threads can finish; idling the main
        // looper does not wait for it.
        Thread.sleep(5)
    }
}

/** A finger tap on the view. */
fun View.tap() {
    val time = SystemClock.uptimeMillis()
    // Down and up at the same point inside the view, 50 ms apart: a press well under the
    // long-press timeout, so it counts as a click.
    dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
    dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
}

/** The rows a list shows now. */
fun RecyclerView.rows(): List<RecyclerView.ViewHolder> = (0 until childCount).map { getChildViewHolder(getChildAt(it)) }

/** Every text shown in the view and below it. */
fun View.texts(): List<String> = when (this) {
    is android.widget.TextView -> listOf(text.toString())
    is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}
