package com.norvodex.noa.ui.shared.utils

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Tells when the soft keyboard opens or closes, from how much of the root view the window leaves
 * visible: a gap of more than [KEYBOARD_MIN_HEIGHT_DP] at the bottom is taken for the keyboard.
 */
class SoftKeyboardStateHelper(
    context: Context?,
    private val rootView: View
) : ViewTreeObserver.OnGlobalLayoutListener {

    interface SoftKeyboardStateListener {
        fun onSoftKeyboardOpened(keyboardHeightInPx: Int)
        fun onSoftKeyboardClosed()
    }

    private val listeners = mutableListOf<SoftKeyboardStateListener>()
    /**
     * Example: 100 dp at density 2.75 gives 275 px.
     */
    private val minKeyboardHeight = ((context ?: rootView.context).resources.displayMetrics.density * KEYBOARD_MIN_HEIGHT_DP).toInt()
    private var isSoftKeyboardOpened = false

    init {
        // Starts listening as soon as it is built.
        rootView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    fun addSoftKeyboardStateListener(listener: SoftKeyboardStateListener) {
        // A listener added while the keyboard is open hears only the next change.
        listeners.add(listener)
    }

    override fun onGlobalLayout() {
        val visible = Rect()
        rootView.getWindowVisibleDisplayFrame(visible)
        // How much of the window is covered at the bottom, in pixels.
        val heightDifference = rootView.rootView.height - visible.bottom

        // Listeners hear only changes, never the same state twice in a row.
        if (!isSoftKeyboardOpened && heightDifference > minKeyboardHeight) {
            isSoftKeyboardOpened = true
            listeners.forEach { it.onSoftKeyboardOpened(heightDifference) }
        } else if (isSoftKeyboardOpened && heightDifference <= minKeyboardHeight) {
            isSoftKeyboardOpened = false
            listeners.forEach { it.onSoftKeyboardClosed() }
        }
    }

    companion object {
        private const val KEYBOARD_MIN_HEIGHT_DP = 100
    }
}
