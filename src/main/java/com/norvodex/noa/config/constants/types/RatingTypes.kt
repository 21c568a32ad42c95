package com.norvodex.noa.config.constants.types

/**
 * Rating type strings, compared with the server's rating and rating value names and sent back.
 */
enum class RatingTypes(val type: String) {
    /**
     * type must equal the name, as it is compared with server strings, e.g. ARTICLE_QUALITY sends
     * "ARTICLE_QUALITY".
     */
    APP("APP"),
    NPS("NPS"),
    ARTICLE("ARTICLE"),
    ARTICLE_QUALITY("ARTICLE_QUALITY"),
    NARRATION_QUALITY_ARTICLE("NARRATION_QUALITY_ARTICLE"),
    PLAYLIST("PLAYLIST"),
    OVERALL_SATISFACTION_SERIES("OVERALL_SATISFACTION_SERIES"),
    CONTENT_QUALITY_SERIES("CONTENT_QUALITY_SERIES"),
    LEARNING_OUTCOMES_SERIES("LEARNING_OUTCOMES_SERIES"),
    NARRATION_QUALITY_SERIES("NARRATION_QUALITY_SERIES"),
}
