/*
 * Maps each home row model to a row layout by the model's runtime class and, for headers, series
 * and ratings, also by a style or type field on the model. View holders come from
 * GenericViewHolderFactory, and any HorizontalRecyclerViewHolder it returns is given the adapter's
 * shared pool for carousel cards.
 */
package com.norvodex.noa.ui.home

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.sytles.HeaderItemStyle
import com.norvodex.noa.config.constants.sytles.ListItemStyle
import com.norvodex.noa.config.constants.types.RatingTypes
import com.norvodex.noa.data.db.Rating
import com.norvodex.noa.data.db.Subscribe
import com.norvodex.noa.data.itemviews.HeaderForYouItemView
import com.norvodex.noa.data.itemviews.HeaderItemView
import com.norvodex.noa.data.itemviews.ItemCollectionItemView
import com.norvodex.noa.data.itemviews.PlaylistItemView
import com.norvodex.noa.data.itemviews.QuickAccessCardsItemView
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.shared.adapters.GenericRecyclerViewAdapter
import com.norvodex.noa.ui.shared.extensions.TrackableViewHolder
import com.norvodex.noa.ui.shared.viewholders.GenericViewHolderFactory

/**
 * The rows of the home screen: carousels, quick access cards, headers, series, the rating
 * cards and the subscribe card, each in its own layout.
 */
class HomeRecyclerViewAdapter(
    private val listener: MainActivityInteractionListener,
    screenInfo: ScreenInfo
) : GenericRecyclerViewAdapter<Any>(screenInfo) {

    /**
     * Shared by the carousels, so their cards are reused from one row to the next.
     */
    private val carouselViewPool = RecyclerView.RecycledViewPool()

    /**
     * Branches are tried in order and the first matching class wins, so a model that passes two
     * checks takes the earlier branch; a model of any other class throws IllegalArgumentException
     * naming it.
     */
    override fun getLayoutId(position: Int, model: Any): Int =
        when (model) {
            is ItemCollectionItemView -> R.layout.object_horizontal_recycler_view
            is QuickAccessCardsItemView -> R.layout.object_quick_access_cards
            is HeaderForYouItemView -> R.layout.object_header_for_you
            is HeaderItemView -> when (model.style) {
                // This when has no else, so it must name every HeaderItemStyle value; a new style
                // will not compile until it gets a layout here.
                HeaderItemStyle.STANDARD -> R.layout.object_header_standard
                HeaderItemStyle.TOP -> R.layout.object_header_top_pick
                HeaderItemStyle.TITLE_DESCRIPTION -> R.layout.object_header_screen_description
            }
            is PlaylistItemView -> when (model.style) {
                // Any other style value falls through to the plain series row.
                ListItemStyle.FEATURE_FULL_IMAGE -> R.layout.object_series_top_pick
                ListItemStyle.LONG_FORM_FULL_IMAGE -> R.layout.object_series_long_form
                else -> R.layout.object_series
            }
            is Rating -> if (model.type == RatingTypes.APP.type) R.layout.object_rating_nps else R.layout.object_rating_series
            is Subscribe -> R.layout.object_subscribe_card
            else -> throw IllegalArgumentException("No home row for $model")
        }

    override fun getViewHolder(view: View, viewType: Int, parent: ViewGroup): TrackableViewHolder {
        val holder = GenericViewHolderFactory.create(view, viewType, listener)
        // The pool lives as long as this adapter, so cards that scroll out of one carousel row can
        // be reused by another.
        if (holder is HorizontalRecyclerViewHolder) holder.setupRecycledViewPool(carouselViewPool)
        return holder
    }
}
