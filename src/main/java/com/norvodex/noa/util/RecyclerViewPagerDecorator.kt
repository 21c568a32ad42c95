/*
 * Draws page dots under a horizontal list. It reserves a strip below every item, then paints one
 * dot per counted item, filling the dot of the current position. The count is held here rather
 * than read from the adapter.
 */
package com.norvodex.noa.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvodex.noa.R

/**
 * Page dots under a paged horizontal list: one per item, the first fully visible one filled.
 */
class RecyclerViewPagerDecorator(context: Context, private var itemCount: Int) : RecyclerView.ItemDecoration() {

    private val density = context.resources.displayMetrics.density
    private val dotRadius = 3 * density
    /**
     * Distance between dot centres, not the gap between their edges.
     */
    private val dotSpacing = 12 * density
    private val indicatorHeight = 20 * density
    private val activePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.primary) }
    private val inactivePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.gray_light) }

    /**
     * onDrawOver only reads this count, so it must be updated whenever the adapter's size changes,
     * or the dots stop matching the pages.
     */
    fun updateItemCount(itemCount: Int) {
        this.itemCount = itemCount
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Each item gets the same bottom inset, which keeps the dot strip clear of content.
        outRect.bottom = indicatorHeight.toInt()
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // No dots are drawn for zero or one item.
        if (itemCount <= 1) return
        val layoutManager = parent.layoutManager as? LinearLayoutManager ?: return
        // If no item is fully visible, as during a swipe, the first partly visible item is used
        // instead. If that is also NO_POSITION, no dot is filled.
        val active = layoutManager.findFirstCompletelyVisibleItemPosition()
            .takeIf { it != RecyclerView.NO_POSITION } ?: layoutManager.findFirstVisibleItemPosition()
        // Centres the row of dots: with width 1080, spacing 36 and 4 items, startX = (1080 - 108)
        // / 2 = 486, giving dots at 486, 522, 558 and 594.
        val startX = (parent.width - dotSpacing * (itemCount - 1)) / 2
        val y = parent.height - indicatorHeight / 2
        for (i in 0 until itemCount) {
            canvas.drawCircle(startX + i * dotSpacing, y, dotRadius, if (i == active) activePaint else inactivePaint)
        }
    }
}
