/*
 * Shows one selectable onboarding target as a card with its target text. bind stores the item and
 * paints the selected or unselected background. A short press, found by AnimationTouchListener,
 * flips isSelected on the item itself and repaints, except for the custom listen target. It then
 * passes the item id to the subclass's onClick. Long presses are ignored.
 */
package com.norvodex.noa.ui.listentargets

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.types.OnboardingItemType
import com.norvodex.noa.data.itemviews.onboarding.TargetItemView
import com.norvodex.noa.ui.shared.animations.AnimationTouchListener

abstract class OnboardingOtherTargetViewHolder(
    view: View,
    private val context: Context
) : RecyclerView.ViewHolder(view) {
    /**
     * Null until bind runs, so a tap that comes before binding does nothing.
     */
    var targetItemView: TargetItemView? = null

    private val targetTextView: TextView = view.findViewById(R.id.targetTextView)
    private val cardViewLayout: CardView = view.findViewById(R.id.cardViewLayout)
    private val backgroundLayoutView: ConstraintLayout = view.findViewById(R.id.backgroundLayoutView)

    init {
        // The listener sits on the whole row, but the press animation runs on cardViewLayout.
        view.setOnTouchListener(object : AnimationTouchListener(cardViewLayout) {
            override fun performShortPress() {
                onItemTapped()
            }

            override fun performLongPress() {}
        })
    }

    fun bind(targetItemView: TargetItemView) {
        this.targetItemView = targetItemView

        targetTextView.text = targetItemView.target

        // Recycled holders keep the last item's background, so every bind must set it again from
        // the new item.
        setIsSelectedState(targetItemView.isSelected)
    }

    fun setIsSelectedState(isSelected: Boolean) {
        val backgroundId = if (isSelected) R.drawable.z_shape_rounded_corners_navy_light_selected else R.drawable.z_shape_rounded_corners_navy_light_unselected
        backgroundLayoutView.background = ContextCompat.getDrawable(context, backgroundId)
    }

    internal fun onItemTapped() {
        targetItemView?.let { targetItemView ->
            //custom target keeps its selection state when tapped
            if (targetItemView.onboardingItemType != OnboardingItemType.CUSTOM_LISTEN_TARGET) {
                val isCurrentlySelected = targetItemView.isSelected
                // The flag is written back to the shared item, so the choice survives when the row
                // is scrolled away and bound again.
                targetItemView.isSelected = !isCurrentlySelected
                setIsSelectedState(!isCurrentlySelected)
            }

            // onClick fires for every tapped item, including the custom target whose selection was
            // left unchanged.
            onClick(targetItemView.id)
        }
    }

    abstract fun onClick(selectedTargetID: Int)
}
