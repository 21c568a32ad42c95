/*
 * Shows a section header in the onboarding target list by putting the title of a HeaderItemView
 * into its text view; it handles no touches.
 */
package com.norvodex.noa.ui.listentargets

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvodex.noa.R
import com.norvodex.noa.data.itemviews.HeaderItemView

class OnboardingTargetHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private var headerTextView: TextView = view.findViewById(R.id.headerTextView)

    fun bind(headerItemView: HeaderItemView) {
        headerTextView.text = headerItemView.title
    }
}
