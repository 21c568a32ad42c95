/*
 * Shows one main onboarding target as a card with a name, an image and the target text as its
 * description. bind stores the item and sets the background from its selection flag. A short press
 * through AnimationTouchListener always flips isSelected on the item, repaints and passes the item
 * id to the subclass's onClick. Unlike OnboardingOtherTargetViewHolder, no item type is kept from
 * toggling, and long presses do nothing.
 */
package com.norvodex.noa.ui.listentargets

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.norvodex.noa.R
import com.norvodex.noa.data.itemviews.onboarding.TargetItemView
import com.norvodex.noa.ui.shared.animations.AnimationTouchListener

abstract class OnboardingPrimaryTargetViewHolder(
    view: View,
    private val context: Context
) : RecyclerView.ViewHolder(view) {
    /**
     * Stays null until bind, so a tap before binding is ignored.
     */
    var targetItemView: TargetItemView? = null

    private val targetNameTextView: TextView = view.findViewById(R.id.targetNameTextView)
    private val targetImageView: SimpleDraweeView = view.findViewById(R.id.targetImageView)
    private val targetDescriptionTextView: TextView = view.findViewById(R.id.targetDescriptionTextView)
    private val cardViewLayout: CardView = view.findViewById(R.id.cardViewLayout)
    private val backgroundLayoutView: ConstraintLayout = view.findViewById(R.id.backgroundLayoutView)

    init {
        view.setOnTouchListener(object : AnimationTouchListener(cardViewLayout) {
            override fun performShortPress() {
                onItemTapped()
            }

            override fun performLongPress() {}
        })
    }

    fun bind(targetItemView: TargetItemView) {
        this.targetItemView = targetItemView

        targetNameTextView.text = targetItemView.name
        // The image string is given to Fresco, which loads it into the view.
        targetImageView.setImageURI(targetItemView.image)
        targetDescriptionTextView.text = targetItemView.target

        // The background is set on every bind because a recycled holder still shows the previous
        // item's state.
        setIsSelectedState(targetItemView.isSelected)
    }

    fun setIsSelectedState(isSelected: Boolean) {
        val backgroundId = if (isSelected) R.drawable.z_shape_rounded_corners_navy_light_selected else R.drawable.z_shape_rounded_corners_navy_light_unselected
        backgroundLayoutView.background = ContextCompat.getDrawable(context, backgroundId)
    }

    internal fun onItemTapped() {
        targetItemView?.let { targetItemView ->
            val isCurrentlySelected = targetItemView.isSelected
            // Writing to the item keeps its selection when the row is bound again, for example
            // after scrolling; for example, a selected item becomes unselected and gets the
            // unselected drawable.
            targetItemView.isSelected = !isCurrentlySelected
            setIsSelectedState(!isCurrentlySelected)

            onClick(targetItemView.id)
        }
    }

    /**
     * Subclasses decide what the id means; it arrives after the item's selection has already been
     * flipped.
     */
    abstract fun onClick(selectedTargetID: Int)
}
