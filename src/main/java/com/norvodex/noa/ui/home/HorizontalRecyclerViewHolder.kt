/*
 * Shows one item collection as a horizontally scrolling RecyclerView that snaps page by page. Each
 * bind creates a new HorizontalRecyclerViewAdapter and layout manager, sets side padding by style,
 * attaches the snap helper, adds or removes the page decorator, and then loads the items. The snap
 * helper and the decorator are kept across binds so that neither is attached twice. Callers can
 * share a view pool and can save and restore the horizontal scroll position through the public
 * methods.
 */
package com.norvodex.noa.ui.home

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.sytles.ItemCollectionStyle
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.data.itemviews.ItemCollectionItemView
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.shared.viewholders.GenericViewHolder
import com.norvodex.noa.util.RecyclerViewPagerDecorator

class HorizontalRecyclerViewHolder(
    view: View,
    private val listener: MainActivityInteractionListener
) :
    GenericViewHolder<ItemCollectionItemView>(view) {

    private val horizontalRecyclerView: RecyclerView = view.findViewById(R.id.horizontalRecyclerView)
    private var adapter: HorizontalRecyclerViewAdapter? = null
    private var pagerSnapHelper: PagerSnapHelper? = null
    private var pagerDecorator: RecyclerViewPagerDecorator? = null
    /**
     * Index of this row in its containing list, updated on every bind.
     */
    var position: Int? = null

    override fun bind(data: ItemCollectionItemView, positionInList: Int, screenInfo: ScreenInfo) {
        position = positionInList
        // Stored before setupRecyclerView because the new adapter reads it, falling back to
        // ScreenName.UNKNOWN.
        this.screenInfo = screenInfo
        setupRecyclerView(data)
    }

    private fun setupRecyclerView(itemCollectionItemView: ItemCollectionItemView) {
        // Setting the new adapter detaches the previous one, and that unregisters its playback
        // receiver.
        adapter = HorizontalRecyclerViewAdapter(
            listener,
            screenInfo ?: ScreenInfo(ScreenName.UNKNOWN)
        )
            .apply {
                // Stable ids here rely on the adapter's getItemId, which returns the position.
                setHasStableIds(true)
            }
        horizontalRecyclerView.layoutManager = LinearLayoutManager(listener as Context, RecyclerView.HORIZONTAL, false)
        horizontalRecyclerView.adapter = adapter
        horizontalRecyclerView.setHasFixedSize(true)
        setupHorizontalPadding(itemCollectionItemView.style)
        setupPaging()
        setupPagerDecorator(itemCollectionItemView)
        // The items are loaded last, once the layout manager, padding, snapping and decorator are
        // in place.
        adapter?.setItems(itemCollectionItemView.items)
    }

    /**
     * Sharing one pool lets several horizontal lists reuse each other's item views.
     */
    fun setupRecycledViewPool(viewPool: RecyclerView.RecycledViewPool) {
        horizontalRecyclerView.setRecycledViewPool(viewPool)
    }

    private fun setupHorizontalPadding(itemCollectionStyle: ItemCollectionStyle) {
        // Full-width carousels have no side padding, so each page spans the width; every other
        // style gets the dimension padding on the left and right.
        if (itemCollectionStyle == ItemCollectionStyle.HORIZONTAL_CAROUSEL_FULL_WIDTH)
            horizontalRecyclerView.setPadding(0, 0, 0, 0)
        else {
            val padding = (listener as Context).resources.getDimension(R.dimen.horizontal_recycler_view_padding).toInt()
            horizontalRecyclerView.setPadding(padding, 0, padding, 0)
        }
    }

    private fun setupPaging() {
        // The RecyclerView stays the same across binds, so the helper is created and attached only
        // on the first bind.
        if (pagerSnapHelper == null) {
            pagerSnapHelper = PagerSnapHelper()
            pagerSnapHelper?.attachToRecyclerView(horizontalRecyclerView)
        }
    }

    private fun setupPagerDecorator(itemCollection: ItemCollectionItemView) {
        if (itemCollection.style != ItemCollectionStyle.HORIZONTAL_CAROUSEL_FULL_WIDTH) {
            // Styles other than the full-width carousel drop any decorator left from an earlier
            // carousel bind, while the object is kept for reuse.
            if (pagerDecorator == null) return
            horizontalRecyclerView.removeItemDecoration(pagerDecorator!!)
            return
        }
        // An existing decorator is reused with the new item count instead of being replaced.
        if (pagerDecorator == null) pagerDecorator = RecyclerViewPagerDecorator(listener as Context, itemCollection.items.size)
        else pagerDecorator!!.updateItemCount(itemCollection.items.size)
        // The decorator may already be attached from the last bind, so it is removed before it
        // is added again.
        horizontalRecyclerView.removeItemDecoration(pagerDecorator!!)
        horizontalRecyclerView.addItemDecoration(pagerDecorator!!)
    }

    /**
     * Returns RecyclerView.NO_POSITION (-1) when no item is fully visible, and 0 when the layout
     * manager is not linear.
     */
    fun getHorizontalScrollPosition(): Int =
        (horizontalRecyclerView.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() ?: 0

    fun scrollToHorizontalScrollPosition(horizontalPosition: Int) {
        // Positions past the end are ignored; for example, 5 with 5 items does nothing.
        if (adapter == null || horizontalPosition >= adapter!!.itemCount) return
        (horizontalRecyclerView.layoutManager as? LinearLayoutManager)?.scrollToPosition(horizontalPosition)
    }

}
