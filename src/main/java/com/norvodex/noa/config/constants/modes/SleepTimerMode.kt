package com.norvodex.noa.config.constants.modes

/**
 * How a sleep timer stops playback: after a time, at the end of the article or series, or never.
 */
enum class SleepTimerMode {
    TIME,
    OFF,
    END_OF_ARTICLE,
    END_OF_SERIES,
}
