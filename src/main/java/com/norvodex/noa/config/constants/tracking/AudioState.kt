package com.norvodex.noa.config.constants.tracking

/**
 * Player state reported with an audio focus change.
 */
enum class AudioState {
    /**
     * PLAY is the only state this enum can report.
     */
    PLAY,
}
