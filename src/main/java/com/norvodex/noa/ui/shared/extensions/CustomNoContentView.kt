/*
 * Builds a centred, vertical layout holding one text view, whose message comes from the chosen
 * mode.
 */
package com.norvodex.noa.ui.shared.extensions

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.norvodex.noa.R

/**
 * A list's own "nothing here" notice, with the message of its mode.
 */
class CustomNoContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val messageTextView = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        messageTextView.gravity = Gravity.CENTER
        messageTextView.setTextColor(context.getColor(R.color.text_dark))
        addView(messageTextView)
        // Sets the default message at construction, so the view shows text even if no mode is ever
        // set.
        setNoContentMode(CustomNoContentMode.DEFAULT)
    }

    fun setNoContentMode(mode: CustomNoContentMode) {
        // The when is an expression with a branch for each mode, so a new mode must get a message
        // here before the code compiles.
        messageTextView.text = when (mode) {
            CustomNoContentMode.DEFAULT -> context.getString(R.string.series_no_content)
        }
    }
}
