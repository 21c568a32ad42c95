package com.norvodex.noa.config.constants.types

/**
 * Gson reads an onboarding target's or source's "type" by name; unknown values read as null.
 */
enum class OnboardingItemType {
    /**
     * Handlers must allow null for any other string.
     */
    PRIMARY,
    CUSTOM_LISTEN_TARGET,
    TEXT,
}
