/*
 * Maps publisher-grid items to layouts: header items get the screen-description header and every
 * other item gets the publisher card. Holders come from the shared factory with the host listener.
 */
package com.norvodex.noa.ui.publisher

import android.view.View
import android.view.ViewGroup
import com.norvodex.noa.R
import com.norvodex.noa.data.itemviews.HeaderItemView
import com.norvodex.noa.data.itemviews.ListItemView
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.shared.adapters.GenericRecyclerViewAdapter
import com.norvodex.noa.ui.shared.extensions.TrackableViewHolder
import com.norvodex.noa.ui.shared.viewholders.GenericViewHolderFactory

/**
 * The publishers grid: a title header, then one card per publisher; a card opens the publisher's
 * profile (PublisherFeatureViewHolder).
 */
class PublisherRecyclerViewAdapter(private val listener: MainActivityInteractionListener,
                                   screenInfo: ScreenInfo) : GenericRecyclerViewAdapter<ListItemView>(screenInfo) {

    /**
     * Anything that is not a HeaderItemView, whatever its class, is drawn as a publisher card.
     */
    override fun getLayoutId(position: Int, obj: ListItemView): Int =
        if (obj is HeaderItemView) R.layout.object_header_screen_description else R.layout.object_publisher_feature

    override fun getViewHolder(view: View, viewType: Int, parent: ViewGroup): TrackableViewHolder =
        GenericViewHolderFactory.create(view, viewType, listener)
}
