package com.norvodex.noa.config.constants.types

/**
 * Server values of an article's articleType string, which defaults to "REGULAR".
 */
enum class ArticleTypes(val type: String) {
    /**
     * There is no REGULAR constant; the default article type matches neither entry.
     */
    INTRO("INTRO"),
    BRIDGE("BRIDGE"),
}
