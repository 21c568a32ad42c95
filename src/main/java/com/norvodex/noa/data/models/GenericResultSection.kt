/*
 * Holds one section of results: its title, optional description, a code, a total count, the
 * highest score, an optional URL and its list of GenericItem entries. The companion object
 * supplies integer type constants for plain entries and for top-result entries.
 */
package com.norvodex.noa.data.models

import com.norvodex.noa.data.db.GenericItem

/**
 * Only title is a var, so it can be changed after construction. The generated equals and hashCode
 * cover all seven properties, including the items list.
 */
data class GenericResultSection(var title: String,
                                val description: String?,
                                val code: String,
                                val total: Int,
                                val maxScore: Double,
                                val url: String?,
                                val items: List<GenericItem>) {
    companion object {
        const val TYPE_ARTICLE = 0
        const val TYPE_PUBLISHER = 1
        const val TYPE_PLAYLIST = 2
        const val TYPE_SECTION = 3
        const val TYPE_JOURNALIST = 4
        const val TYPE_NARRATOR = 5
        const val TYPE_HEADER = 6
        const val TYPE_SEE_MORE = 7
        const val TYPE_SPOTLIGHT = 8
        const val TYPE_RATING = 9
        const val TYPE_SUBSCRIBE= 10

        /**
         * Each top-result constant is 90 plus its plain counterpart. For example,
         * TYPE_TOP_RESULT_JOURNALIST is 94, which is 90 plus TYPE_JOURNALIST at 4. Only the first
         * six plain types have such a counterpart.
         */
        const val TYPE_TOP_RESULT_ARTICLE = 90
        const val TYPE_TOP_RESULT_PUBLISHER = 91
        const val TYPE_TOP_RESULT_PLAYLIST = 92
        const val TYPE_TOP_RESULT_SECTION = 93
        const val TYPE_TOP_RESULT_JOURNALIST = 94
        const val TYPE_TOP_RESULT_NARRATOR = 95
    }
}
