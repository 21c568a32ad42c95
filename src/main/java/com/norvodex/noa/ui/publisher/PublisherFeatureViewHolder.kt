package com.norvodex.noa.ui.publisher

import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.norvodex.noa.R
import com.norvodex.noa.data.itemviews.PublisherItemView
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.ui.shared.viewholders.GenericViewHolder

/**
 * A publisher card in a carousel: logo and name.
 */
class PublisherFeatureViewHolder(view: View) : GenericViewHolder<PublisherItemView>(view) {

    private val publisherImageView: SimpleDraweeView = view.findViewById(R.id.publisherImageView)
    private val publisherNameTextView: TextView = view.findViewById(R.id.publisherNameTextView)

    override fun bind(data: PublisherItemView, positionInList: Int, screenInfo: ScreenInfo) {
        this.screenInfo = screenInfo
        publisherImageView.setImageURI(data.largeImage)
        publisherNameTextView.text = data.name
    }
}
