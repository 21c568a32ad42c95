/*
 * Stacks a label and a spinner in one frame and swaps their visibility. Starting the spinner also
 * schedules its own stop, so the label comes back after SPINNER_MILLIS even if no caller stops it
 * sooner.
 */
package com.norvodex.noa.ui.shared.extensions

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.norvodex.noa.R

/**
 * The share button: a word that gives way to a spinner while the share sheet is being prepared.
 */
class ShareProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val label = TextView(context).apply {
        setText(R.string.series_share)
        setTextColor(context.getColor(R.color.white))
    }
    private val spinner = ProgressBar(context).apply { visibility = GONE }

    init {
        addView(label)
        addView(spinner)
    }

    fun startProgressSpinner() {
        // INVISIBLE rather than GONE keeps the label in the frame's measurement, so the button
        // keeps its size while the spinner shows.
        label.visibility = INVISIBLE
        spinner.visibility = VISIBLE
        postDelayed({ stopProgressSpinner() }, SPINNER_MILLIS)
    }

    fun stopProgressSpinner() {
        spinner.visibility = GONE
        label.visibility = VISIBLE
    }

    companion object {
        private const val SPINNER_MILLIS = 1000L
    }
}
