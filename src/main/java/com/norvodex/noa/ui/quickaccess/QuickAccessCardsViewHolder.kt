/*
 * Shows a block of quick access cards as a two column grid nested inside a list row. bind records
 * the row's data, screen info and position, then rebuilds the inner adapter and grid layout before
 * handing the cards to the adapter, so each bind starts from a fresh inner list. Each inner card
 * is a QuickAccessCardViewHolder that shares this holder's listener for navigation.
 */
package com.norvodex.noa.ui.quickaccess

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.norvodex.noa.R
import com.norvodex.noa.data.itemviews.QuickAccessCardItemView
import com.norvodex.noa.data.itemviews.QuickAccessCardsItemView
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.shared.adapters.GenericRecyclerViewAdapter
import com.norvodex.noa.ui.shared.extensions.TrackableViewHolder
import com.norvodex.noa.ui.shared.extensions.TrackingRecyclerView
import com.norvodex.noa.ui.shared.viewholders.GenericViewHolder

class QuickAccessCardsViewHolder(
    view: View,
    private val listener: MainActivityInteractionListener
): GenericViewHolder<QuickAccessCardsItemView>(view) {

    private var gridRecyclerView = view.findViewById<TrackingRecyclerView>(R.id.quickAccessRecyclerView)
    private var quickAccessCardsItemView: QuickAccessCardsItemView? = null
    private var positionInList: Int? = null
    private var adapter: GenericRecyclerViewAdapter<QuickAccessCardItemView>? = null

    override fun bind(
        data: QuickAccessCardsItemView,
        positionInList: Int,
        screenInfo: ScreenInfo
    ) {
        this.quickAccessCardsItemView = data
        // Must be set before setupRecyclerView runs, because the adapter constructor there asserts
        // screenInfo is non-null.
        this.screenInfo = screenInfo
        this.positionInList = positionInList
        setupRecyclerView()
        // The adapter is non-null here because setupRecyclerView has just assigned it.
        adapter?.setItems(data.items)
    }

    private fun setupRecyclerView() {
        adapter = object: GenericRecyclerViewAdapter<QuickAccessCardItemView>(screenInfo!!) {
            override fun getViewHolder(
                view: View,
                viewType: Int,
                parent: ViewGroup
            ): TrackableViewHolder {
                return QuickAccessCardViewHolder(view, listener)
            }

            override fun onBindViewHolder(holder: TrackableViewHolder, position: Int) {
                // The cast holds because getViewHolder only creates QuickAccessCardViewHolder
                // instances.
                val data = listItems[position]
                (holder as QuickAccessCardViewHolder).bind(data, position, screenInfo!!)
            }

            override fun onViewAttachedToWindow(holder: TrackableViewHolder) {
                // Marks each attached card as not recyclable, so RecyclerView keeps it instead of
                // reusing it for another position.
                holder.setIsRecyclable(false)
                super.onViewAttachedToWindow(holder)
            }

            // Every card uses the same layout, so the adapter sees a single kind of item.
            override fun getLayoutId(position: Int, obj: QuickAccessCardItemView): Int {
                return R.layout.object_quick_access_card
            }
        }

        // The listener must also be a Context for this cast to succeed; otherwise it throws
        // ClassCastException.
        val gridLayoutManager = GridLayoutManager(listener as Context, 2)
        // Every position takes one of the two spans, so cards fill rows of two; five cards make
        // three rows with one card in the last.
        gridLayoutManager.spanSizeLookup = object: GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when(position) {
                    else -> 1
                }
            }
        }
        gridRecyclerView.layoutManager = gridLayoutManager
        gridRecyclerView.adapter = adapter
    }

}
