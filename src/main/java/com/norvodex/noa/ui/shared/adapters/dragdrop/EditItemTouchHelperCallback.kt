/*
 * Gives an ItemTouchHelper its drag rules from an ItemTouchHelperAdapter. getMovementFlags asks
 * canMove, onMove forwards each step to onItemMove, and clearView reports the end of the drag
 * through onItemDropped.
 */
package com.norvodex.noa.ui.shared.adapters.dragdrop

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Up and down drags for the rows the adapter lets move; no swipes. Drags start from a handle
 * (OnStartDragListener), not from a long press.
 */
class EditItemTouchHelperCallback(private val adapter: ItemTouchHelperAdapter) : ItemTouchHelper.Callback() {

    override fun isLongPressDragEnabled() = false

    override fun isItemViewSwipeEnabled() = false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Zero drag flags make a row, such as a queue header, impossible to drag.
        val dragFlags = if (adapter.canMove(viewHolder.adapterPosition)) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return adapter.onItemMove(viewHolder.adapterPosition, target.adapterPosition)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // A row removed during the drag has no position, so no drop is reported for it.
        if (viewHolder.adapterPosition != RecyclerView.NO_POSITION) adapter.onItemDropped(viewHolder.adapterPosition)
    }
}
