package com.norvodex.noa.ui.articles

import android.view.View
import android.view.ViewGroup
import com.norvodex.noa.R
import com.norvodex.noa.data.itemviews.ListItemView
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.shared.adapters.GenericRecyclerViewAdapter
import com.norvodex.noa.ui.shared.extensions.TrackableViewHolder
import com.norvodex.noa.ui.shared.viewholders.GenericViewHolderFactory

/**
 * A plain list of article cards (a profile's or a series' articles); the series screen gives its
 * cards their own tap.
 */
open class ArticlesRecyclerViewAdapter(screenInfo: ScreenInfo, private val listener: MainActivityInteractionListener) :
    GenericRecyclerViewAdapter<ListItemView>(screenInfo) {

    /**
     * Every row is inflated from the article card layout, whatever its item.
     */
    override fun getLayoutId(position: Int, model: ListItemView): Int = R.layout.object_article

    /**
     * The factory picks the holder for the view type and passes on the listener, which the cards
     * use to play and to download.
     */
    override fun getViewHolder(view: View, viewType: Int, parent: ViewGroup): TrackableViewHolder =
        GenericViewHolderFactory.create(view, viewType, listener)
}
