/*
 * Binds a see-more row by storing its screen info and attaching a click listener that opens the
 * group's full playlist list.
 */
package com.norvodex.noa.ui.search

import android.view.View
import com.norvodex.noa.config.constants.tracking.mixpanel.PageName
import com.norvodex.noa.config.constants.types.PlaylistViewTypes
import com.norvodex.noa.config.constants.types.StatusBarType
import com.norvodex.noa.data.db.ListSeeMore
import com.norvodex.noa.data.models.PlaylistViewInput
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.shared.extensions.CustomNoContentMode
import com.norvodex.noa.ui.shared.viewholders.GenericViewHolder

/**
 * "See more" at the end of a search result group: opens the list of all the group's hits.
 */
class SeeMoreViewHolder(view: View, private val listener: MainActivityInteractionListener) : GenericViewHolder<ListSeeMore>(view) {

    override fun bind(data: ListSeeMore, positionInList: Int, screenInfo: ScreenInfo) {
        this.screenInfo = screenInfo
        // Replaced on every bind, so a recycled holder always opens the list of the row it last
        // showed.
        itemView.setOnClickListener {
            // Passes a clone of the screen info, so the opened list's tracking is kept apart from
            // this row's.
            listener.navigateToPlaylistList(PlaylistViewInput(data.url, data.title, PlaylistViewTypes.SEARCH, screenInfo.clone(),
                PageName.SEARCH, true, StatusBarType.BLUE, CustomNoContentMode.DEFAULT, false))
        }
    }
}
