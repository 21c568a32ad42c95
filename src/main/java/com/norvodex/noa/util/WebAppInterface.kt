package com.norvodex.noa.util

import android.content.Context
import android.webkit.JavascriptInterface
import android.widget.Toast

/**
 * What the pages shown in the app's web views may call, as `android.<method>` in JavaScript.
 */
class WebAppInterface(private val context: Context) {

    /**
     * Only methods with this annotation can be reached from the page's JavaScript.
     */
    @JavascriptInterface
    fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
