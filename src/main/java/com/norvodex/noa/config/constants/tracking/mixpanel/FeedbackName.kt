/*
 * Pairs each feedback constant with its value string, and RATE_ARTICLE_ARTICLE_QUALITY keeps the
 * doubled word in both name and value.
 */
package com.norvodex.noa.config.constants.tracking.mixpanel

enum class FeedbackName(val value: String) {
    STATS_BETA_FEATURE("StatsBetaFeature"),
    AREA_TO_IMPROVE("AreaToImprove"),
    RATE_THE_APP("RateTheApp"),
    /**
     * The value keeps NPS in capitals, as "RateNPS", not "RateNps".
     */
    RATE_NPS("RateNPS"),
    RATE_THE_SERIES("RateTheSeries"),
    RATE_SERIES_OVERALL_SATISFACTION("RateSeriesOverallSatisfaction"),
    RATE_SERIES_LEARNING_OUTCOMES("RateSeriesLearningOutcomes"),
    RATE_SERIES_NARRATION_QUALITY("RateSeriesNarrationQuality"),
    RATE_SERIES_CONTENT_QUALITY("RateSeriesContentQuality"),
    RATE_THE_ARTICLE("RateTheArticle"),
    RATE_ARTICLE_ARTICLE_QUALITY("RateArticleArticleQuality"),
    RATE_ARTICLE_NARRATION_QUALITY("RateArticleNarrationQuality"),
}
