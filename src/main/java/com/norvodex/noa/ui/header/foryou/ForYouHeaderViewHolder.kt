/*
 * Binds a for-you header item to its three text views. It sets the screen info, then the title,
 * the description and the sections line. The description view is hidden when the description is
 * null or empty. The sections line is always shown.
 */
package com.norvodex.noa.ui.header.foryou

import android.view.View
import android.widget.TextView
import com.norvodex.noa.R
import com.norvodex.noa.data.itemviews.HeaderForYouItemView
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.ui.shared.viewholders.GenericViewHolder

/**
 * The "for you" header: title, description and the sections it is made from.
 */
class ForYouHeaderViewHolder(view: View) : GenericViewHolder<HeaderForYouItemView>(view) {

    private val headerTitleTextView: TextView = view.findViewById(R.id.headerTitleTextView)
    private val headerDescriptionTextView: TextView = view.findViewById(R.id.headerDescriptionTextView)
    private val headerSectionsTextView: TextView = view.findViewById(R.id.headerSectionsTextView)

    override fun bind(data: HeaderForYouItemView, positionInList: Int, screenInfo: ScreenInfo) {
        this.screenInfo = screenInfo
        headerTitleTextView.text = data.title
        headerDescriptionTextView.text = data.desc
        headerDescriptionTextView.visibility = if (data.desc.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Section names are joined with a middle dot, so sections A and B give "A · B". An empty
        // list gives an empty line.
        headerSectionsTextView.text = data.sections.joinToString(" · ") { it.name }
    }
}
