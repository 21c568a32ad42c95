package com.norvodex.noa.ui.shared.extensions

/**
 * Which message a list shows when it has nothing to show.
 */
enum class CustomNoContentMode {
    /**
     * CustomNoContentView needs a message for every mode added here.
     */
    DEFAULT
}
