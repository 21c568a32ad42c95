package com.norvodex.noa.config.constants

/**
 * App-wide values sent to the backend and to analytics, such as the platform name.
 */
enum class General(val value: String) {
    /**
     * Callers use value; changing the string changes what is sent.
     */
    ANDROID("Android"),
}
