/*
 * Holds helpers that build view animations; the margin animator changes one margin on each frame.
 */
package com.norvodex.noa.ui.shared.animations

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

/**
 * Small view animations shared by the screens.
 */
object AnimationUtil {

    enum class MarginType {
        TOP,
        BOTTOM,
    }

    /**
     * Moves one margin of the view from one pixel value to another.
     */
    fun getMarginAnimation(view: View, type: MarginType, from: Float, to: Float): Animator =
        ValueAnimator.ofFloat(from, to).apply {
            duration = MARGIN_ANIMATION_DURATION
            // The animator is returned unstarted. Each frame needs the view's layout params to be
            // margin params, and reassigning them makes the view lay out again.
            addUpdateListener { animator ->
                val params = view.layoutParams as ViewGroup.MarginLayoutParams
                // Fractions are dropped, so 12.9 becomes 12.
                val margin = (animator.animatedValue as Float).toInt()
                when (type) {
                    MarginType.TOP -> params.topMargin = margin
                    MarginType.BOTTOM -> params.bottomMargin = margin
                }
                view.layoutParams = params
            }
        }

    private const val MARGIN_ANIMATION_DURATION = 200L
}
