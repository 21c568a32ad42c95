package com.norvodex.noa.ui.shared.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.ui.shared.DiffCallback
import com.norvodex.noa.ui.shared.extensions.TrackableViewHolder
import com.norvodex.noa.ui.shared.viewholders.GenericViewHolder

import io.realm.Realm
import io.realm.RealmList

/**
 * Base class for RecyclerView adapters; it creates the viewholders and keeps the list of items,
 * which may be a RealmList.
 *
 * @param T the model to adapt into the view
 *          All shared functionality should be extracted herein
 */
abstract class GenericRecyclerViewAdapter<T> : RecyclerView.Adapter<TrackableViewHolder> {
    
    var screenInfo: ScreenInfo = ScreenInfo(ScreenName.UNKNOWN, ScreenName.UNKNOWN)
    
    /**
     * The items shown by the adapter.
     */
    var listItems: List<T> = emptyList()
    
    constructor(screenInfo: ScreenInfo) : super() {
        this.screenInfo = screenInfo
    }
    
    /**
     * Base implementation of the adapter containing logic
     *
     * @param listItems list of T models
     */
    constructor(listItems: List<T>, screenInfo: ScreenInfo) : super() {
        this.listItems = listItems
        this.screenInfo = screenInfo
    }
    
    fun clear() {
        
        // Array and Realm lists are cleared in place, so other holders of the same list see it
        // empty; any other list is swapped for a fresh empty one.
        when (listItems) {
            
            is ArrayList<T> -> {
                (listItems as ArrayList<T>).clear()
            }
            
            is RealmList<*> -> {
                
                // A RealmList may only be changed inside a write transaction on the default Realm.
                Realm.getDefaultInstance()
                    .executeTransaction {
                        (listItems as RealmList<*>).clear()
                    }
            }
            
            else -> {
                listItems = emptyList()
            }
        }
        
        notifyDataSetChanged()
    }
    
    /**
     * Replaces the data set of the adapter and notifies listeners of the change
     *
     * @param newListItems A list of the new data
     */
    fun setItems(newListItems: List<T>) {
        
        // An empty adapter takes the new list as is and reports a plain insert, skipping the diff.
        if (listItems.isNullOrEmpty()) {
            listItems = newListItems
            notifyItemRangeInserted(0, newListItems.size)
            
        } else {
            
            // The diff is taken before the old list is changed, because the in-place branches
            // below clear that same list.
            val result = DiffUtil.calculateDiff(DiffCallback(listItems, newListItems))
            
            when (listItems) {
                is ArrayList<T> -> {
                    (listItems as ArrayList<T>).clear()
                    (listItems as ArrayList<T>).addAll(newListItems)
                }
                
                is RealmList<T> -> {
                    Realm.getDefaultInstance()
                        .executeTransaction {
                            (listItems as RealmList<T>).clear()
                            (listItems as RealmList<T>).addAll(newListItems)
                        }
                }
                
                else -> {
                    listItems = newListItems
                }
            }
            
            // Updates are dispatched only after listItems holds the new data, so the adapter's
            // size matches what the diff reports.
            result.dispatchUpdatesTo(this)
        }
    }
    
    fun changeItems(newListItems: List<T>) {
        listItems = newListItems
        // Only change events are sent, so the new list must be as long as the old one or the
        // RecyclerView's item count will not match.
        notifyItemRangeChanged(0, newListItems.size)
    }
    
    fun removeItemsFromTo(from: Int, to: Int) {
        // Keeps items before from and from to onward, so the range from..to-1 is removed; from 2,
        // to 5 on ten items leaves seven.
        val before = listItems.subList(0, from)
        val after = listItems.subList(to, listItems.size)
        listItems = before + after
        notifyDataSetChanged()
    }
    
    fun removeItemsAt(position: Int) {
        // An index past the end is ignored, so no event is sent.
        if (position >= listItems.size)
            return
        
        val before = listItems.subList(0, position)
        if (position + 1 < listItems.size) {
            listItems = before + listItems.subList(position + 1, listItems.size)
        } else {
            listItems = before
        }
        notifyItemRemoved(position)
        // Positions after the removed item have moved down by one, so they are rebound to refresh
        // their position.
        notifyItemRangeChanged(position, listItems.size)
    }
    
    /**
     * Inserts the  items into the current list
     *
     * @param newListItems A list of the items to be inserted
     * @param position     the index where the items are added
     */
    fun insertItemsAt(newListItems: List<T>, position: Int) {
        if (listItems.isNullOrEmpty()) {
            // setItems sends the insert event for the whole range.
            setItems(newListItems)
        } else {
            // A copy is taken as the old side of the diff; subList alone would be a view onto the
            // list being replaced.
            val old = ArrayList(listItems)
            // position must be within 0..size, or subList throws.
            listItems = listItems.subList(0, position) + newListItems + listItems.subList(position, listItems.size)
            val result = DiffUtil.calculateDiff(DiffCallback(old, listItems))
            result.dispatchUpdatesTo(this)
        }
    }
    
    /**
     * Appends the items to the end of the current list
     *
     * @param newListItems A list of the items to be appended
     */
    fun appendItems(newListItems: List<T>) {
        if (listItems.isNullOrEmpty()) {
            setItems(newListItems)
        } else {
            // Copied before the add, because the in-place branches grow the same list the diff
            // compares against.
            val old = ArrayList(listItems)
            when(listItems) {
                is ArrayList<T> -> {
                    (listItems as ArrayList<T>).addAll(newListItems)
                }
                
                is RealmList<T> -> {
                    Realm.getDefaultInstance().executeTransaction {
                        (listItems as RealmList<T>).addAll(newListItems)
                    }
                }
                
                else -> {
                    listItems = listItems + newListItems
                }
            }
            val result =  DiffUtil.calculateDiff(DiffCallback(old, listItems))
            result.dispatchUpdatesTo(this)
        }
    }
    
    fun updateScreenInfo(screenInfo: ScreenInfo?) {
        // A null argument leaves the current screen info in place.
        screenInfo ?: return
        this.screenInfo = screenInfo
    }
    
    /**
     * Represents the layout id of the cell according to model position
     *
     * @param model    the model which the viewholder will be initialized with
     * @param position the position of the model in the list
     * @return int of the layout id
     */
    protected abstract fun getLayoutId(position: Int, model: T): Int
    
    /**
     * Represents the viewholder for the given layout id According to @see #getLayoutId
     *
     * @param view     the view from which the viewholder is created
     * @param viewType the layout id from @see #getLayoutId(position, model)
     * @param parent   the parent that we add the viewholder to
     * @return an instance of a TrackableViewHolder or its descendant
     */
    abstract fun getViewHolder(view: View, viewType: Int, parent: ViewGroup): TrackableViewHolder
    
    // This creates and returns a instance of a custom class viewholder, according to the layout id
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackableViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The view type is a layout id from getLayoutId, so it is inflated directly; attachToRoot
        // is false because the RecyclerView adds the view itself.
        val view = inflater.inflate(viewType, parent, false)
        return getViewHolder(view, viewType, parent)
    }
    
    override fun onBindViewHolder(holder: TrackableViewHolder, position: Int) {
        (holder as GenericViewHolder<T>).bind(listItems[position], position, screenInfo);
    }
    
    override fun onViewAttachedToWindow(holder: TrackableViewHolder) {
        super.onViewAttachedToWindow(holder)
        onViewEnteredScreen(holder)
    }
    
    override fun onViewDetachedFromWindow(holder: TrackableViewHolder) {
        super.onViewDetachedFromWindow(holder)
        onViewLeftScreen(holder)
    }
    
    /**
     * Called when the ViewHolder's view is attached to the window, notifying that it has become visible
     *
     * @param holder The ViewHolder
     */
    fun onViewEnteredScreen(holder: TrackableViewHolder) {
        holder.onViewAppeared()
    }
    
    /**
     * Called when the ViewHolder's view is detached from the window, notifying that it has left the visible screen
     *
     * @param holder The ViewHolder
     */
    fun onViewLeftScreen(holder: TrackableViewHolder) {
        holder.onViewDisappeared()
    }
    
    // Returns the size of the saved list
    override fun getItemCount(): Int {
        return listItems.size
    }
    
    /**
     * The layout id doubles as the view type, so two rows share recycled holders only when they
     * use the same layout.
     */
    override fun getItemViewType(position: Int): Int {
        return getLayoutId(position, listItems[position])
    }
    
    /**
     * Attempts to read the next 20 items from the position given.
     * The result might be empty if there are no further items
     * The result might be less than 20 if there are less than 20 items left.
     *
     * @param currentPos The position to read from
     * @return The results, empty if there are no more items to load
     */
    fun getNextItems(currentPos: Int?): List<T> {
        if (currentPos == null)
            return emptyList()
        
        // The window ends 20 past currentPos, clamped to the item count: with 45 items, currentPos
        // 40 gives items 40 to 44.
        var totalItems = currentPos + 20
        if (totalItems > itemCount)
            totalItems = itemCount
        
        return if (listItems.size < totalItems) {
            listItems.subList(currentPos, totalItems - 1)
        } else {
            listItems.subList(currentPos, totalItems)
        }
    }
}
