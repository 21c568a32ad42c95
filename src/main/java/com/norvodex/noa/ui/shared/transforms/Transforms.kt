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
import com.norvodex.noa.data.db.ListSeeMore
import com.norvodex.noa.data.itemviews.ArticleItemView

/**
 * Turns search responses into the rows the lists show.
 */
class Transforms {

    /**
     * A search segment ("see more") as a list: the segment's title and description as a header,
     * then its hits (journalists and narrators by name).
     */
    fun transformPlaylistSegment(source: LiveData<List<GenericResultSection>>): LiveData<List<ListItemView>> =
        Transformations.map(source) { sections ->
            sections ?: return@map null
            val items = ArrayList<ListItemView>()
            for (section in sections) {
                // Per item, the first present of playlist, article or publisher, else a name row.
                // A journalist without a name falls back to the narrator's name, and items with
                // none of these are dropped.
                val hits = section.items.mapNotNull { item ->
                    item.playlist ?: item.article ?: item.publisher
                        ?: (item.journalist?.name ?: item.narrator?.name)?.let { HeaderItemView(it, null, HeaderItemStyle.STANDARD) }
                }
                // A section with no hits gets no header either.
                if (hits.isEmpty()) continue
                items.add(HeaderItemView(section.title, section.description, HeaderItemStyle.TITLE_DESCRIPTION))
                items.addAll(hits)
            }
            items
        }

    /**
     * Search results as rows: each section's title as a header, then its items, then "see more"
     * when the section has more hits than it lists. An answer with no sections gives an empty
     * list. The server has already matched the term.
     */
    fun transformSearchResults(source: LiveData<List<GenericResultSection>>, term: String = ""): LiveData<List<GenericResultTransformed>> =
        Transformations.map(source) { sections ->
            sections ?: return@map null
            val rows = ArrayList<GenericResultTransformed>()
            for (section in sections) {
                // Empty sections add no rows, not even a header.
                if (section.items.isEmpty()) continue
                val header = GenericItem().apply { this.header = ListHeader(section.title, section.description) }
                rows.add(GenericResultTransformed(header, GenericResultSection.TYPE_HEADER, section.title, section.code))
                // Items with no type are left out, but the header stays, so a section of only such
                // items shows a header alone.
                section.items.forEach { item ->
                    item.type?.let { rows.add(GenericResultTransformed(item, it, section.title, section.code)) }
                }
                // Compared with the items received, not those kept. Example: a total of 12 with 5
                // items adds "see more".
                if (section.total > section.items.size) {
                    val seeMore = GenericItem().apply { seeMore = ListSeeMore(section.url, section.title, section.description) }
                    rows.add(GenericResultTransformed(seeMore, GenericResultSection.TYPE_SEE_MORE, section.title, section.code))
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
