package com.norvodex.noa.ui

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.facebook.internal.FacebookInitProvider
import com.norvodex.noa.settle
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Taps a view the way a finger does (down, then up), for views that listen to touches. */
fun tap(view: View) {
    val time = SystemClock.uptimeMillis()
    view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
    view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, 1f, 1f, 0))
    // The click from ACTION_UP is posted rather than run at once; settling lets it and its
    // follow-up work run before the caller checks.
    settle(50)
}

/** Runs the main looper until the condition holds (10 s at most). */
fun waitUntil(what: String, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    // Checked first, so a condition that already holds returns with no wait.
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
        settle(20)
    }
}

/** Waits for the app to start an activity and returns its intent. */
fun nextStartedActivity(): Intent {
    val application = shadowOf(RuntimeEnvironment.getApplication())
    // peek leaves the intent in place; the read below consumes it, so each call returns the next
    // start.
    waitUntil("an activity to start") { application.peekNextStartedActivity() != null }
    return application.nextStartedActivity
}

/**
 * Creates the manifest's Facebook SDK provider, as the platform does when the app process starts
 * (Robolectric creates a provider only when it is first asked for).
 */
fun startFacebookSdk() {
    // The authority must match the provider's entry in the manifest.
    Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.norvodex.noa.FacebookInitProvider")
}
