package com.norvodex.noa.ui.header

import android.view.View
import android.widget.TextView
import com.norvodex.noa.R
import com.norvodex.noa.data.itemviews.HeaderItemView
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.ui.shared.viewholders.GenericViewHolder

/**
 * A header row: its title, and its description when it has one. The other header styles show the
 * same in their own layouts.
 */
open class StandardHeaderViewHolder(view: View) : GenericViewHolder<HeaderItemView>(view) {

    private val headerTitleTextView: TextView = view.findViewById(R.id.headerTitleTextView)
    private val headerDescriptionTextView: TextView = view.findViewById(R.id.headerDescriptionTextView)

    override fun bind(data: HeaderItemView, positionInList: Int, screenInfo: ScreenInfo) {
        // Kept for the base holder's tracking.
        this.screenInfo = screenInfo
        headerTitleTextView.text = data.title
        headerDescriptionTextView.text = data.desc
        // Hidden when there is no description, so there is no blank gap. It is set both ways
        // because holders are reused between rows.
        headerDescriptionTextView.visibility = if (data.desc.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
