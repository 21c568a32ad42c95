/*
 * Builds the editor card in code, with no layout file: a square picture stacked above the name and
 * the quote, in white text. The views are added once at construction. setupEditor only fills them,
 * so it can be called again to show another curator.
 */
package com.norvodex.noa.ui.editor

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.norvodex.noa.R
import com.norvodex.noa.data.itemviews.CuratorItemView

/**
 * The editor's card on a series: their picture, name and quote.
 */
class EditorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val imageView = SimpleDraweeView(context)
    private val nameTextView = TextView(context)
    private val quoteTextView = TextView(context)

    init {
        orientation = VERTICAL
        // The same dimension sets both the width and the height, which keeps the picture square.
        val size = resources.getDimensionPixelSize(R.dimen.series_editor_image_size)
        addView(imageView, LayoutParams(size, size))
        nameTextView.setTextColor(context.getColor(R.color.white))
        quoteTextView.setTextColor(context.getColor(R.color.white))
        addView(nameTextView)
        addView(quoteTextView)
    }

    fun setupEditor(curator: CuratorItemView) {
        imageView.setImageURI(curator.image)
        nameTextView.text = curator.fullName
        // Falls back to the description when there is no editor quote. If both are null, the text
        // is cleared.
        quoteTextView.text = curator.editorQuote ?: curator.desc
    }
}
