package com.norvodex.noa.ui.shared.transforms

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.norvodex.noa.config.constants.sytles.HeaderItemStyle
import com.norvodex.noa.data.itemviews.HeaderItemView
import com.norvodex.noa.data.itemviews.ListItemView
import com.norvodex.noa.data.models.GenericResultSection
import com.norvodex.noa.data.db.GenericItem
import com.norvodex.noa.data.db.GenericResultTransformed
import com.norvodex.noa.data.db.ListHeader
import com.norvodex.noa.data.itemviews.ArticleItemView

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

    /**
     * Search results as rows: each section's title as a header, then its items. An answer with no
     * sections gives an empty list. The server has already matched the term.
     */
    fun transformSearchResults(source: LiveData<List<GenericResultSection>>, term: String = ""): LiveData<List<GenericResultTransformed>> =
        Transformations.map(source) { sections ->
            sections ?: return@map null
            val rows = ArrayList<GenericResultTransformed>()
            for (section in sections) {
                if (section.items.isEmpty()) continue
                val header = GenericItem().apply { this.header = ListHeader(section.title, section.description) }
                rows.add(GenericResultTransformed(header, GenericResultSection.TYPE_HEADER, section.title, section.code))
                section.items.forEach { item ->
                    item.type?.let { rows.add(GenericResultTransformed(item, it, section.title, section.code)) }
                }
            }
            rows
        }

    /**
     * The first articles among the rows, at most max.
     */
    fun transformSearchResultsToArticlesOnly(results: List<GenericResultTransformed>, max: Int): List<ArticleItemView> =
        results.mapNotNull { it.genericItem?.article }.take(max)
}
