/*
 * Drives the launch flow under Robolectric with native graphics. The launcher is set up, and the
 * activity it asked for is built from the recorded intent. The main looper is then run so network
 * replies land. Finally, the visible texts are printed and the window is drawn into a PNG.
 */
package com.norvodex.noa

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.norvodex.noa.ui.launch.LaunchActivity
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.norvodex.noa.audio.bindAudioService
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The start command: starts the launcher with the stand-in server up, follows it to the screen it
 * opens, prints that screen's texts and saves a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        // Reading Backend.server starts the server and sets RetrofitClient's base property before
        // any activity builds a client.
        Backend.server
        // A device has an id; Robolectric's has none until one is set.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "start-device")
        val launcher = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // Robolectric records started activities instead of launching them, so the next screen is
        // built by hand. assertNotNull fails if the launcher started nothing.
        val next = shadowOf(launcher).nextStartedActivity
        assertNotNull(next)
        bindAudioService()
        // The class comes from the intent's component. asSubclass throws ClassCastException if it
        // is not an Activity.
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next).setup().get()
        // Runs the looper for 1.5 s so that fire-and-forget requests can reach the server and
        // their results can be shown.
        settle(1500)

        println("START landed on ${screen.javaClass.simpleName}")
        texts(screen.window.decorView).forEach { println("START text: $it") }
        val root = screen.window.decorView
        // Bitmap.createBitmap throws on a zero width or height, so an unlaid-out window still
        // yields a 1x1 image.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        FileOutputStream(File("target/start.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("START screenshot target/start.png ${root.width}x${root.height}")
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Walks the views depth first and collects non-blank TextView texts. A view that is not
     * VISIBLE is skipped together with all of its children.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
