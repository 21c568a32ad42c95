package com.norvodex.noa.config.constants.types

/**
 * Where a list of articles comes from, which decides how a tapped article fills the queue.
 */
enum class ArticleViewTypes {
    /**
     * ContentManager passes URL for articles picked in Android Auto.
     */
    URL,
    SERIES,
    SEARCH,
}
