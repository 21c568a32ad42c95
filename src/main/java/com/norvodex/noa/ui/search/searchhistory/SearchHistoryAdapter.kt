/*
 * Supplies a list of past search terms as rows built from one layout, giving each row a holder
 * that reports its actions back to the search screen.
 */
package com.norvodex.noa.ui.search.searchhistory

import android.view.View
import android.view.ViewGroup
import com.norvodex.noa.R
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.ui.search.SearchFragment
import com.norvodex.noa.ui.shared.adapters.GenericRecyclerViewAdapter
import com.norvodex.noa.ui.shared.extensions.TrackableViewHolder

class SearchHistoryAdapter(
    private val listener: SearchFragment,
    screenInfo: ScreenInfo
) : GenericRecyclerViewAdapter<String>(screenInfo) {

    override fun getViewHolder(view: View, viewType: Int, parent: ViewGroup): TrackableViewHolder {
        return SearchHistoryViewHolder(view, listener)
    }

    /**
     * Every position gets the same layout, whatever its term.
     */
    override fun getLayoutId(position: Int, obj: String): Int {
        return R.layout.object_search_history
    }

}
