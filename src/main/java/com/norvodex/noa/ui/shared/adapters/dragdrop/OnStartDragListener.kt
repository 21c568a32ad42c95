package com.norvodex.noa.ui.shared.adapters.dragdrop

import androidx.recyclerview.widget.RecyclerView

/**
 * Starts dragging a row, e.g. when its handle is touched.
 */
interface OnStartDragListener {
    /**
     * Called with the row to drag, once per touch-down on its handle.
     */
    fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
}
