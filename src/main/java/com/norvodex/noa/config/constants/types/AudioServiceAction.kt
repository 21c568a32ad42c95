package com.norvodex.noa.config.constants.types

/**
 * Keys and custom action ids of the audio service; AD_KEY must equal the "AD_KEY" intent extra.
 */
enum class AudioServiceAction(val type: String) {
    AD_KEY("AD_KEY"),
    /**
     * AudioService.onCustomAction matches these strings, so they must equal the sent action ids.
     */
    ACTION_REWIND("ACTION_REWIND"),
    ACTION_FAST_FORWARD("ACTION_FAST_FORWARD"),
}
