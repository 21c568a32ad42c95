/*
 * Shows one publisher in the onboarding list and lets a short press toggle whether it is chosen.
 * Subclasses supply onClick. Taps do nothing until bind has run, and the chosen state is kept on
 * the item rather than on the holder.
 */
package com.norvodex.noa.ui.publisher

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.norvodex.noa.R
import com.norvodex.noa.data.itemviews.PublisherItemView
import com.norvodex.noa.ui.shared.animations.AnimationTouchListener

/**
 * A publisher row of the onboarding list. A tap flips the publisher's favourite flag on the item
 * itself, shows it, then calls [onClick] so the adapter can recount the selection.
 */
abstract class PublisherOnboardingViewHolder(view: View, private val context: Context) : RecyclerView.ViewHolder(view) {
    /**
     * The item last bound; it is null until the first bind, and taps are ignored while it is null.
     */
    var publisherItemView: PublisherItemView? = null

    private val publisherImageView: SimpleDraweeView = view.findViewById(R.id.publisherImageView)
    private val publisherNameTextView: TextView = view.findViewById(R.id.publisherNameTextView)
    private val publisherCheckImageView: ImageView = view.findViewById(R.id.publisherCheckImageView)
    private val publisherConstraintLayout: ConstraintLayout = view.findViewById(R.id.publisherConstraintLayout)

    init {
        // The touch listener animates the card; a short press toggles the choice, and a long press
        // does nothing.
        view.setOnTouchListener(object : AnimationTouchListener(publisherConstraintLayout) {
            override fun performShortPress() {
                onItemTapped()
            }

            override fun performLongPress() {
            }
        })
    }

    abstract fun onClick()

    fun bind(publisherItemView: PublisherItemView) {
        this.publisherItemView = publisherItemView
        publisherNameTextView.text = publisherItemView.name
        // The small image is preferred, with the regular image used when it is null.
        publisherImageView.setImageURI(publisherItemView.smallImage ?: publisherItemView.image)
        // A null flag counts as not chosen.
        setIsFavouriteState(publisherItemView.isFavourite == true)
    }

    private fun setIsFavouriteState(isFavourite: Boolean) {
        // INVISIBLE rather than GONE keeps the check mark's space in the layout in both states.
        publisherCheckImageView.visibility = if (isFavourite) View.VISIBLE else View.INVISIBLE
        val backgroundId = if (isFavourite) R.drawable.z_shape_rounded_corners_navy_light_selected else R.drawable.z_shape_rounded_corners_navy_light_unselected
        publisherConstraintLayout.background = ContextCompat.getDrawable(context, backgroundId)
    }

    private fun onItemTapped() {
        val item = publisherItemView ?: return
        // null or false becomes true and true becomes false; the item itself is changed, so a
        // later bind of the same item shows the same state.
        val isFavourite = item.isFavourite != true
        item.isFavourite = isFavourite
        setIsFavouriteState(isFavourite)
        onClick()
    }
}
