/*
 * Binds a publisher item to a card showing its large image and name, and sets a tap to open the
 * publisher's profile through the host listener.
 */
package com.norvodex.noa.ui.publisher

import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.types.ProfileType
import com.norvodex.noa.data.itemviews.PublisherItemView
import com.norvodex.noa.data.models.ProfileFragmentInput
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.shared.viewholders.GenericViewHolder

/**
 * A publisher card (publishers grid, home carousel, search): logo and name; a tap opens the
 * publisher's profile.
 */
class PublisherFeatureViewHolder(view: View, private val listener: MainActivityInteractionListener) : GenericViewHolder<PublisherItemView>(view) {

    private val publisherImageView: SimpleDraweeView = view.findViewById(R.id.publisherImageView)
    private val publisherNameTextView: TextView = view.findViewById(R.id.publisherNameTextView)

    /**
     * The click listener is replaced on each bind, so a reused holder opens the publisher it shows
     * now. A tap does nothing when url is null, and a missing name is passed as an empty string.
     */
    override fun bind(data: PublisherItemView, positionInList: Int, screenInfo: ScreenInfo) {
        this.screenInfo = screenInfo
        publisherImageView.setImageURI(data.largeImage)
        publisherNameTextView.text = data.name
        itemView.setOnClickListener {
            val url = data.url ?: return@setOnClickListener
            listener.navigateToProfile(ProfileFragmentInput(url, data.articlesUrl, ProfileType.PUBLISHER, data.name ?: ""))
        }
    }
}
