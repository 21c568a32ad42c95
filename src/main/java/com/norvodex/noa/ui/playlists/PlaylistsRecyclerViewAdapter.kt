/*
 * Builds the rows of a playlist list, choosing a layout per item and then binding each recycled
 * holder to its item. The item type and style decide everything. getLayoutId picks the layout,
 * getViewHolder hands creation to GenericViewHolderFactory along with the activity listener, and
 * onBindViewHolder binds a holder only when its class matches what the item needs.
 */
package com.norvodex.noa.ui.playlists

import android.view.View
import android.view.ViewGroup

import com.norvodex.noa.R
import com.norvodex.noa.config.constants.sytles.HeaderItemStyle
import com.norvodex.noa.config.constants.sytles.ListItemStyle
import com.norvodex.noa.data.itemviews.ArticleItemView
import com.norvodex.noa.data.itemviews.HeaderForYouItemView
import com.norvodex.noa.data.itemviews.HeaderItemView
import com.norvodex.noa.data.itemviews.ListItemView
import com.norvodex.noa.data.itemviews.PlaylistItemView
import com.norvodex.noa.data.itemviews.PublisherItemView
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.articles.article_card.ArticleViewHolder
import com.norvodex.noa.ui.header.ScreenHeaderViewHolder
import com.norvodex.noa.ui.header.StandardHeaderViewHolder
import com.norvodex.noa.ui.header.TopPickHeaderViewHolder
import com.norvodex.noa.ui.header.foryou.ForYouHeaderViewHolder
import com.norvodex.noa.ui.publisher.PublisherFeatureViewHolder
import com.norvodex.noa.ui.series.seriescard.SeriesViewHolder
import com.norvodex.noa.ui.shared.adapters.GenericRecyclerViewAdapter
import com.norvodex.noa.ui.shared.extensions.TrackableViewHolder
import com.norvodex.noa.ui.shared.viewholders.GenericViewHolderFactory

/**
 * Shows header rows and series cards for a playlist screen (and a search segment's article and
 * publisher cards), picking each row's layout from the item's type and style.
 */
class PlaylistsRecyclerViewAdapter(private val listener: MainActivityInteractionListener,
                                   screenInfo: ScreenInfo) : GenericRecyclerViewAdapter<ListItemView>(screenInfo) {

    /**
     * Checks the item's runtime type in a fixed order. A PlaylistItemView with
     * LONG_FORM_FULL_IMAGE gets object_series_long_form, while any other style except
     * FEATURE_FULL_IMAGE gets the plain series card.
     */
    override fun getLayoutId(position: Int, obj: ListItemView): Int {
        // This when is an expression with no else, so its three branches must cover every
        // HeaderItemStyle, and a new style will not compile until it gets a layout here.
        if (obj is HeaderItemView) return when (obj.style) {
            HeaderItemStyle.STANDARD -> R.layout.object_header_standard
            HeaderItemStyle.TOP -> R.layout.object_header_top_pick
            HeaderItemStyle.TITLE_DESCRIPTION -> R.layout.object_header_screen_description
        }
        if (obj is HeaderForYouItemView) return R.layout.object_header_for_you
        if (obj is PlaylistItemView) return when (obj.style) {
            ListItemStyle.FEATURE_FULL_IMAGE -> R.layout.object_series_top_pick
            ListItemStyle.LONG_FORM_FULL_IMAGE -> R.layout.object_series_long_form
            else -> R.layout.object_series
        }
        if (obj is ArticleItemView) return R.layout.object_article
        if (obj is PublisherItemView) return R.layout.object_publisher_feature
        // Any item type not matched above falls back to the plain series card.
        return R.layout.object_series
    }

    override fun getViewHolder(view: View, viewType: Int,
                               parent: ViewGroup): TrackableViewHolder {
        // The listener is passed to every holder the factory creates, whatever the view type.
        return GenericViewHolderFactory.create(view, viewType, listener)
    }

    /**
     * Each branch binds only if the holder has the class expected for that item and style. On a
     * mismatch nothing is bound and nothing is thrown, so the row keeps whatever it showed before.
     */
    override fun onBindViewHolder(holder: TrackableViewHolder, position: Int) {
        val view = listItems[position]
        when (view) {
            is HeaderItemView -> {
                // These header cases mirror the style-to-layout mapping in getLayoutId, so a
                // change to one must be made in the other.
                when (view.style) {
                    HeaderItemStyle.STANDARD -> {
                        if (holder is StandardHeaderViewHolder) {
                            holder.bind(view, position, this.screenInfo)
                        }
                    }
                    HeaderItemStyle.TOP -> {
                        if (holder is TopPickHeaderViewHolder) {
                            holder.bind(view, position, this.screenInfo)
                        }
                    }
                    HeaderItemStyle.TITLE_DESCRIPTION -> {
                        if (holder is ScreenHeaderViewHolder) {
                            holder.bind(view, position, this.screenInfo)
                        }
                    }
                }
            }
            is HeaderForYouItemView -> {
                if (holder is ForYouHeaderViewHolder) {
                    holder.bind(view, position, this.screenInfo)
                }
            }
            is PlaylistItemView -> {
                if (holder is SeriesViewHolder) {
                    holder.bind(view, position, this.screenInfo)
                }
            }
            is ArticleItemView -> (holder as? ArticleViewHolder)?.bind(view, position, this.screenInfo)
            is PublisherItemView -> (holder as? PublisherFeatureViewHolder)?.bind(view, position, this.screenInfo)
        }
    }

    override fun getItemId(position: Int): Long {
        // Ids are positions, so an item that moves to another index gets a different id.
        return position.toLong()
    }
}
