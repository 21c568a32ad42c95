package com.norvodex.noa.config.constants.intents

/**
 * Extra keys of local broadcasts; the name is the key, so it must match the literal senders use.
 */
enum class IntentParams {
    /**
     * The name is the key, so renaming breaks matching with senders.
     */
    COMPLETED_ARTICLE_ID,
    COMPLETED_ARTICLE_LISTEN_LENGTH,
}
