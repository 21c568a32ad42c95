package com.norvodex.noa.ui.shared.transforms

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.norvodex.noa.config.constants.sytles.HeaderItemStyle
import com.norvodex.noa.data.itemviews.HeaderItemView
import com.norvodex.noa.data.itemviews.ListItemView
import com.norvodex.noa.data.models.GenericResultSection

/**
 * Turns search responses into the rows the lists show.
 */
class Transforms {

    /**
     * A search segment ("see more") as a series list: the segment's title and description as a
     * header, then its series.
     */
    fun transformPlaylistSegment(source: LiveData<List<GenericResultSection>>): LiveData<List<ListItemView>> =
        Transformations.map(source) { sections ->
            sections ?: return@map null
            val items = ArrayList<ListItemView>()
            for (section in sections) {
                val playlists = section.items.mapNotNull { it.playlist }
                if (playlists.isEmpty()) continue
                items.add(HeaderItemView(section.title, section.description, HeaderItemStyle.TITLE_DESCRIPTION))
                items.addAll(playlists)
            }
            items
        }
}
