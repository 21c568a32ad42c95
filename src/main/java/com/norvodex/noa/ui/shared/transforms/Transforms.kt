package com.norvodex.noa.ui.shared.transforms

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.norvodex.noa.data.db.GenericResultTransformed
import com.norvodex.noa.data.itemviews.ArticleItemView
import com.norvodex.noa.data.models.GenericResultSection

class Transforms {

    // region playback
    fun transformSearchResults(source: LiveData<List<GenericResultSection>>, term: String): LiveData<List<GenericResultTransformed>> {
        return Transformations.map(source) { sections ->
            val results = ArrayList<GenericResultTransformed>()
            sections?.forEach { section ->
                section.items.forEach { item ->
                    results.add(GenericResultTransformed(item, item.type ?: -1, section.title, section.code))
                }
            }
            results
        }
    }

    fun transformSearchResultsToArticlesOnly(results: List<GenericResultTransformed>, max: Int): List<ArticleItemView> {
        return results.mapNotNull { it.genericItem?.article }.take(max)
    }
    // endregion
}
