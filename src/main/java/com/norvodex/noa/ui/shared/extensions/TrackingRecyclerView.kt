package com.norvodex.noa.ui.shared.extensions

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * A list that tells its visible rows when the whole screen appears or disappears (the adapter
 * already tells them when they scroll in and out), so each row can report how long it was seen.
 */
class TrackingRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    fun onViewAppeared() {
        visibleRows().forEach { it.onViewAppeared() }
    }

    fun onViewDisappeared() {
        visibleRows().forEach { it.onViewDisappeared() }
    }

    /**
     * Only rows attached right now. Rows of other holder types are skipped, and rows scrolled away
     * are not told.
     */
    private fun visibleRows(): List<TrackableViewHolder> =
        (0 until childCount).mapNotNull { getChildViewHolder(getChildAt(it)) as? TrackableViewHolder }
}
