/*
 * Builds a titled list of series from a response, wrapping each playlist through
 * PlaylistItemView's response constructor.
 */
package com.norvodex.noa.data.itemviews

import com.norvodex.noa.config.constants.tracking.mixpanel.PageName
import com.norvodex.noa.data.responsemodels.SeriesListItemResponse

class SeriesListItemView(model: SeriesListItemResponse) {

    var title: String = model.title
    var image: String? = model.image
    var desc: String? = model.desc
    /**
     * A null page name stays null. A string equal to the value of one of the five listed series
     * pages maps to that constant, and any other string falls to SINGLE_CATEGORY.
     */
    var pageName: PageName? = when(model.pageName) {
        null -> null
        else -> {
            when {
                model.pageName == PageName.CONTINUE_LISTENING_SERIES.value -> PageName.CONTINUE_LISTENING_SERIES
                model.pageName == PageName.TRENDING_SERIES.value -> PageName.TRENDING_SERIES
                model.pageName == PageName.FOLLOWED_SERIES.value -> PageName.FOLLOWED_SERIES
                model.pageName == PageName.RECENTLY_ADDED_SERIES.value -> PageName.RECENTLY_ADDED_SERIES
                model.pageName == PageName.COMPLETED_SERIES.value -> PageName.COMPLETED_SERIES
                else -> PageName.SINGLE_CATEGORY
            }
        }
    }
    var playlists: List<PlaylistItemView> = model.playlists.map { PlaylistItemView(it) }
    /**
     * Always null after construction, since nothing here sets it from the response.
     */
    var shareUrl: String? = null
}
