package com.norvodex.noa.ui.shared.utils

/**
 * How a toast looks to the user: a confirmation or an error.
 */
object ToastUtil {

    /**
     * Separate from Helper.ToastType; values don't convert between the two.
     */
    enum class ToastMode {
        SUCCESS,
        ERROR,
    }
}
