package com.norvodex.noa.ui.shared.utils

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan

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

    /**
     * The text struck through (a price no longer asked).
     */
    fun strikeThrough(text: String?): CharSequence {
        // Null text gives an empty string.
        val spannable = SpannableString(text ?: "")
        spannable.setSpan(StrikethroughSpan(), 0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    /**
     * The text with every occurrence of the word in bold.
     */
    fun boldWordsInText(text: String, word: String): SpannableString = boldWordsInText(text, arrayOf(word))

    /**
     * The text with every occurrence of each of the words in bold.
     */
    fun boldWordsInText(text: String, words: Array<String>): SpannableString {
        val spannable = SpannableString(text)
        for (word in words) {
            // An empty word is skipped, because indexOf("") matches at every position and the loop
            // would never end.
            var start = if (word.isEmpty()) -1 else text.indexOf(word)
            while (start >= 0) {
                spannable.setSpan(StyleSpan(Typeface.BOLD), start, start + word.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The search resumes after each match, so overlapping matches aren't bolded: "aa"
                // in "aaa" bolds only the first two letters. Matching is case-sensitive.
                start = text.indexOf(word, start + word.length)
            }
        }
        return spannable
    }

    // region series
    /**
     * Shows the text in the view; a text longer than about maxLines lines is cut at a word and
     * ends with "… suffix".
     */
    fun truncateTextCustom(textView: android.widget.TextView, text: String?, suffix: String, maxLines: Int) {
        val full = text ?: ""
        // A character estimate, not a measurement: 3 lines give 135 characters.
        val limit = maxLines * CHARS_PER_LINE
        if (full.length <= limit) {
            textView.text = full
            return
        }
        // Cut at the last space; with no space within the limit, the cut falls mid-word at the
        // limit.
        val cut = full.substring(0, limit).substringBeforeLast(' ')
        textView.text = "$cut… $suffix"
    }

    companion object {
        private const val CHARS_PER_LINE = 45
    }
    // endregion

    // region rating
    /**
     * The whole text underlined (a text button).
     */
    fun underline(text: String): CharSequence {
        val spannable = SpannableString(text)
        spannable.setSpan(UnderlineSpan(), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }
    // endregion
}
