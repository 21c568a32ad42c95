/*
 * Watches touches on a RecyclerView through a GestureDetector without ever taking them over.
 * onInterceptTouchEvent feeds each event under a row to the detector and reports a click when the
 * detector sees a single tap. Long presses come from the detector's own callback, which looks up
 * the row under the press point itself.
 */
package com.norvodex.noa.ui.shared.extensions

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Reports taps and long presses on a list's rows, with the row's position; the rows' own
 * handlers still get the touch.
 */
class RecyclerTouchListener(context: Context,
                            private val recyclerView: RecyclerView,
                            private val clickListener: ClickListener) : RecyclerView.OnItemTouchListener {

    interface ClickListener {
        fun onClick(view: View, position: Int)

        fun onLongClick(view: View?, position: Int)
    }

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true here is what makes the detector's onTouchEvent return true on the
        // finger-up of a tap, which onInterceptTouchEvent takes as a click.
        override fun onSingleTapUp(e: MotionEvent): Boolean = true

        override fun onLongPress(e: MotionEvent) {
            val child = recyclerView.findChildViewUnder(e.x, e.y) ?: return
            clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child))
        }
    })

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val child = rv.findChildViewUnder(e.x, e.y)
        if (child != null && gestureDetector.onTouchEvent(e)) {
            clickListener.onClick(child, rv.getChildAdapterPosition(child))
        }
        // Never intercepts, so the rows and the list still receive every event.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
