package com.norvodex.noa.config.constants.tracking

/**
 * Android Auto events reported through the old Tracking class.
 */
enum class AndroidAutoAction {
    OPEN,
    ARTICLE_CLICKED,
    ARTICLE_SKIPPED,
    CONNECTED,
    DISCONNECTED,
}
