/*
 * Compares two list snapshots for DiffUtil, matching items by equals and their contents by
 * hashCode.
 */
package com.norvodex.noa.ui.shared

import androidx.recyclerview.widget.DiffUtil

class DiffCallback<E>(private val oldList: List<E>, private val newList: List<E>) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // A null old item never matches, not even a null new item.
        return oldList[oldItemPosition]?.equals(newList[newItemPosition]) ?: false
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // A null item counts as hash 0, so it matches any item whose hashCode is 0.
        return oldList[oldItemPosition]?.hashCode() ?: 0 == newList[newItemPosition]?.hashCode() ?: 0
    }
}
