package com.norvodex.noa.config.constants.intents

/**
 * Local broadcast actions; the name is the action string, so it must match the literal senders use.
 */
enum class Intents {
    /**
     * Renaming changes the action string that receivers register on.
     */
    ARTICLE_COMPLETED_INTENT,
}
