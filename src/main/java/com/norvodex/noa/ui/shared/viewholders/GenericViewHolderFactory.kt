/*
 * Turns a list view type into the holder that binds that row. Lists pass the layout resource id as
 * the view type, so the choice is made by layout alone. Card and home-row holders get the inflated
 * view and the activity's interaction listener, while header holders get only the view. An id that
 * no branch covers throws rather than yielding a blank row.
 */
package com.norvodex.noa.ui.shared.viewholders

import android.view.View
import com.norvodex.noa.R
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.articles.article_card.ArticleViewHolder
import com.norvodex.noa.ui.categories.CategoryViewHolder
import com.norvodex.noa.ui.header.ScreenHeaderViewHolder
import com.norvodex.noa.ui.header.StandardHeaderViewHolder
import com.norvodex.noa.ui.header.TopPickHeaderViewHolder
import com.norvodex.noa.ui.header.foryou.ForYouHeaderViewHolder
import com.norvodex.noa.ui.home.HorizontalRecyclerViewHolder
import com.norvodex.noa.ui.publisher.PublisherFeatureViewHolder
import com.norvodex.noa.ui.quickaccess.QuickAccessCardsViewHolder
import com.norvodex.noa.ui.rating.viewholders.NpsRatingViewHolder
import com.norvodex.noa.ui.rating.viewholders.SeriesRatingViewHolder
import com.norvodex.noa.ui.search.SeeMoreViewHolder
import com.norvodex.noa.ui.series.longform.LongFormSeriesViewHolder
import com.norvodex.noa.ui.series.seriescard.SeriesViewHolder
import com.norvodex.noa.ui.series.toppick.TopPickSeriesViewHolder
import com.norvodex.noa.ui.shared.extensions.TrackableViewHolder
import com.norvodex.noa.ui.subscriptions.subscribe_card.SubscribeViewHolder

/**
 * Builds the row for a layout: the lists use the layout id as the view type, so each layout has
 * one kind of row.
 */
object GenericViewHolderFactory {

    /**
     * The view must be inflated from the same layout as viewType, because each holder looks up the
     * child views of that layout. For an unmatched id, the else branch calls getResourceName to
     * name the layout in the message. That call itself throws Resources.NotFoundException when the
     * number is not a resource id at all.
     */
    fun create(view: View, viewType: Int, listener: MainActivityInteractionListener): TrackableViewHolder =
        when (viewType) {
            // Series cards
            R.layout.object_series_top_pick -> TopPickSeriesViewHolder(view, listener)
            R.layout.object_series_long_form -> LongFormSeriesViewHolder(view, listener)
            // These three layouts share one holder, so each of them needs the child views that
            // SeriesViewHolder binds. A new series layout needs its id added here, or it reaches
            // the else branch and throws.
            R.layout.object_series,
            R.layout.object_series_small,
            R.layout.object_series_narrow -> SeriesViewHolder(view, listener)
            // Other cards
            R.layout.object_article_featured_narrow,
            R.layout.object_article -> ArticleViewHolder(view, listener)
            R.layout.object_publisher_feature -> PublisherFeatureViewHolder(view, listener)
            R.layout.object_category -> CategoryViewHolder(view, listener)
            R.layout.object_see_more -> SeeMoreViewHolder(view, listener)
            // Headers
            R.layout.object_header_standard -> StandardHeaderViewHolder(view)
            // Like the standard header, these header rows are built without the listener, so this
            // factory routes no header taps to the activity.
            R.layout.object_header_top_pick -> TopPickHeaderViewHolder(view)
            R.layout.object_header_screen_description -> ScreenHeaderViewHolder(view)
            R.layout.object_header_for_you -> ForYouHeaderViewHolder(view)
            // Home rows
            R.layout.object_horizontal_recycler_view -> HorizontalRecyclerViewHolder(view, listener)
            R.layout.object_quick_access_cards -> QuickAccessCardsViewHolder(view, listener)
            R.layout.object_rating_nps -> NpsRatingViewHolder(view, listener)
            R.layout.object_rating_series -> SeriesRatingViewHolder(view, listener)
            R.layout.object_subscribe_card -> SubscribeViewHolder(view, listener)
            else -> throw IllegalArgumentException("No row for layout ${view.resources.getResourceName(viewType)}")
        }
}
