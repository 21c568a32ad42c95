package com.norvodex.noa.ui.shared.animations

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvodex.noa.ui._main.MainActivityInteractionListener

/**
 * Hides the bottom navigation while a list scrolls down and brings it back when it scrolls up;
 * shows the top header (and its background) once the first row has left the screen.
 */
open class AnimationScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val adapter: RecyclerView.Adapter<*>,
    private val headerBackground: View?,
    private val topHeader: View?,
    private val listener: MainActivityInteractionListener
) : RecyclerView.OnScrollListener() {

    /**
     * The bar's offset in pixels, summed over scrolls.
     */
    private var navBarPos = 0

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // Clamped to between 0 and a quarter of the list's height. For a 1600 px list the offset
        // stays within 0–400, and a 50 px scroll down moves it 50 further.
        navBarPos = (navBarPos + dy).coerceIn(0, recyclerView.height / 4)
        listener.setBottomNavBarPos(navBarPos)

        // Hidden on an empty list and while the first row is at least partly visible.
        val showHeader = adapter.itemCount > 0 && layoutManager.findFirstVisibleItemPosition() > 0
        val visibility = if (showHeader) View.VISIBLE else View.INVISIBLE
        topHeader?.visibility = visibility
        headerBackground?.visibility = visibility
    }
}
