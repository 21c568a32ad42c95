package com.norvodex.noa.config.constants.types

/**
 * What the audio service asks its player to do next.
 */
enum class AudioServicePlayerState {
    /**
     * PAUSE_RESTART also seeks to 0; NEXT asks the view model to skip.
     */
    PLAY,
    PAUSE,
    PAUSE_RESTART,
    NEXT,
}
