/*
 * Shows one selectable onboarding source in a RecyclerView row and lets a tap toggle it. bind
 * stores the item and shows its name, image and selection state; a short press reported by
 * AnimationTouchListener flips the stored item's isSelected, restyles the row and passes the
 * item's id to the subclass's onClick. Long presses do nothing. Because the item object itself is
 * changed, the choice holds when the same item is bound again.
 */
package com.norvodex.noa.ui.sources

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.norvodex.noa.R
import com.norvodex.noa.data.itemviews.onboarding.SourceItemView
import com.norvodex.noa.ui.shared.animations.AnimationTouchListener

/**
 * Subclasses supply onClick; the context is used only to load the background drawables.
 */
abstract class OnboardingSourceViewHolder(view: View, private val context: Context) : RecyclerView.ViewHolder(view) {
    var sourceItemView: SourceItemView? = null

    private val sourceNameTextView = view.findViewById<TextView>(R.id.sourceTextView)
    private val sourceImageView = view.findViewById<SimpleDraweeView>(R.id.sourceImageView)
    private val sourceCheckboxImageView = view.findViewById<ImageView>(R.id.checkboxImageView)
    private val sourceConstraintLayout = view.findViewById<ConstraintLayout>(R.id.sourceConstraintLayout)
    private val sourceBackgroundView = view.findViewById<View>(R.id.backgroundView)

    init {
        view.setOnTouchListener(object : AnimationTouchListener(sourceConstraintLayout) {
            override fun performShortPress() {
                onItemTapped()
            }

            override fun performLongPress() {
            }
        })
    }

    fun bind(sourceItemView: SourceItemView) {
        this.sourceItemView = sourceItemView
        sourceNameTextView.text = sourceItemView.name
        sourceImageView.setImageURI(sourceItemView.image)
        setIsSelectedState(sourceItemView.isSelected)
    }


    fun setIsSelectedState(isSelected: Boolean) {
        // INVISIBLE rather than GONE keeps the checkbox's space, so the row's layout doesn't shift
        // when toggled.
        sourceCheckboxImageView.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
        val resID = if (isSelected) R.drawable.z_shape_rounded_corners_navy_light_selected else R.drawable.z_shape_rounded_corners_navy_light_unselected
        sourceBackgroundView.background = ContextCompat.getDrawable(this.context, resID)

    }

    private fun onItemTapped() {
        // A tap before any bind has no item and is ignored.
        val item = this.sourceItemView ?: return
        val willBeSelected = !item.isSelected
        // Changes the bound item in place, so any list holding the same object sees the new state.
        item.isSelected = willBeSelected
        setIsSelectedState(willBeSelected)

        this.onClick(item.id)
    }

    abstract fun onClick(selectedSourceID: Int)

}
