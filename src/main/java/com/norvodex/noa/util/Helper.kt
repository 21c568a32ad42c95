/*
 * Stateless helpers exposed to Java through @JvmStatic: a fixed-locale date string, dp-to-pixel
 * conversion, an e-mail check and a toast whose length follows its type.
 */
package com.norvodex.noa.util

import android.content.Context
import android.content.res.Resources
import android.util.Patterns
import android.util.TypedValue
import android.widget.Toast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Static helpers: dates, units, e-mail check and toasts.
 */
object Helper {

    enum class ToastType { INFO, ERROR }

    /**
     * A new formatter is built on each call. Locale.UK keeps the English short month names
     * whatever the device language is.
     */
    @JvmStatic
    fun getDateFormatted(date: Date): String = SimpleDateFormat("d MMM yyyy", Locale.UK).format(date)

    /**
     * toInt truncates the result: at a density of 2.625, 10 dp gives 26.25 and returns 26 px.
     */
    @JvmStatic
    fun toPx(resources: Resources, dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()

    /**
     * Null or empty input returns false before the pattern is consulted.
     */
    @JvmStatic
    fun isValidEmail(email: CharSequence?): Boolean =
        !email.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()

    @JvmStatic
    fun createToast(context: Context, message: String, type: ToastType) {
        Toast.makeText(context, message, if (type == ToastType.ERROR) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }
}
