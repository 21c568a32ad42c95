/*
 * Turns raw touches into short or long presses, with a press animation. ACTION_DOWN starts a press
 * and records its time. A move outside the view or a cancel ends the press without acting, and
 * ACTION_UP ends it and chooses the action by how long it lasted.
 */
package com.norvodex.noa.ui.shared.animations

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.Animation
import android.view.animation.ScaleAnimation

/**
 * Touch listener for tappable cards: the given view shrinks a little while pressed and springs
 * back on release. A release within the long-press timeout is a short press, a later one a long
 * press; a touch that leaves the view or is cancelled is neither.
 */
abstract class AnimationTouchListener(private val view: View) : View.OnTouchListener {

    private var pressStartTime = 0L
    /**
     * True only between ACTION_DOWN and the event that ends the press, so each press springs back
     * and acts at most once.
     */
    private var isPressed = false

    abstract fun performShortPress()

    abstract fun performLongPress()

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(touchedView: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                isPressed = true
                pressStartTime = event.eventTime
                animateScale(1f, PRESSED_SCALE)
            }
            MotionEvent.ACTION_MOVE -> {
                if (isPressed && !isInside(touchedView, event)) {
                    isPressed = false
                    animateScale(PRESSED_SCALE, 1f)
                }
            }
            MotionEvent.ACTION_UP -> {
                if (isPressed) {
                    isPressed = false
                    animateScale(PRESSED_SCALE, 1f)
                    // Both times come from the event clock, so the difference is the press length.
                    // With a 500 ms timeout, a 200 ms press is short and a 700 ms press is long.
                    if (event.eventTime - pressStartTime < ViewConfiguration.getLongPressTimeout()) {
                        performShortPress()
                    } else {
                        performLongPress()
                    }
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                if (isPressed) {
                    isPressed = false
                    animateScale(PRESSED_SCALE, 1f)
                }
            }
        }
        // Consumes every event so the rest of the gesture reaches this listener; the view's own
        // click handling never runs.
        return true
    }

    /**
     * Coordinates are relative to the touched view, so "inside" means within 0 to width and 0 to
     * height.
     */
    private fun isInside(touchedView: View, event: MotionEvent): Boolean =
        event.x >= 0 && event.y >= 0 && event.x <= touchedView.width && event.y <= touchedView.height

    private fun animateScale(from: Float, to: Float) {
        val animation = ScaleAnimation(
            from, to, from, to,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        animation.duration = ANIMATION_DURATION
        // Keeps the 0.95 scale after the shrink finishes, until the spring-back animation replaces
        // it.
        animation.fillAfter = true
        view.startAnimation(animation)
    }

    companion object {
        private const val PRESSED_SCALE = 0.95f
        private const val ANIMATION_DURATION = 100L
    }
}
