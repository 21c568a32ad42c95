package com.norvodex.noa.ui.shared.utils

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan

/**
 * Text styling helpers.
 */
class TextUtils(private val context: Context?) {

    /**
     * The whole text in bold.
     */
    fun boldWord(text: String): CharSequence {
        val spannable = SpannableString(text)
        spannable.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    /**
     * The text with no styling.
     */
    fun unbold(text: String): CharSequence = SpannableString(text)
}
