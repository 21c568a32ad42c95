/*
 * Shows one past search term in a row and sends taps to the search screen: the delete icon removes
 * the term, and tapping the row fills the search field with that term and runs the search.
 */
package com.norvodex.noa.ui.search.searchhistory

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.norvodex.noa.R
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.ui.search.SearchFragment
import com.norvodex.noa.ui.shared.viewholders.GenericViewHolder

class SearchHistoryViewHolder(itemView: View, private val listener: SearchFragment)
    : GenericViewHolder<String>(itemView) {

    private val searchTermTextView: TextView = itemView.findViewById(R.id.searchTermTextView)
    private val searchTermDeleteButton: ImageView = itemView.findViewById(R.id.searchTermDeleteButton)

    override fun bind(data: String, positionInList: Int, screenInfo: ScreenInfo) {
        setScreenInfo(screenInfo)
        searchTermTextView.text = data

        // Listeners are set again on each bind, so a recycled row always acts on the term it now
        // shows.
        searchTermDeleteButton.setOnClickListener {
            listener.deleteSearchTerm(data)
        }

        itemView.setOnClickListener {
            listener.setSearchTerm(data)
            listener.searchForTerm(data) // Pressing a past search term directly searches as well
        }
    }

    override fun onViewDisappeared() { }
}
