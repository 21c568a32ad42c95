package com.norvodex.noa.ui.editor

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.norvodex.noa.R

/**
 * Shown on a series with no editor: invites the listener's feedback on the series.
 */
class SeriesFeedbackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        orientation = VERTICAL
        addView(TextView(context).apply {
            setTextColor(context.getColor(R.color.white))
            // The text is fixed: this view takes no data.
            setText(R.string.series_feedback_text)
        })
    }
}
