package com.norvodex.noa.ui.shared.adapters.dragdrop

/**
 * An adapter whose rows can be dragged to another place.
 */
interface ItemTouchHelperAdapter {
    /** Whether the row at this position can be dragged. */
    fun canMove(position: Int): Boolean

    /** Moves a row while it is dragged; true if it moved. */
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean

    /** The drag ended with the row at this position. */
    fun onItemDropped(position: Int)
}
