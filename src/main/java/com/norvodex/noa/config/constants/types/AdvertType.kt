package com.norvodex.noa.config.constants.types

/**
 * Kind of audio played in place of an article: a real advert or one of the prompts.
 */
enum class AdvertType {
    /**
     * With no advert, AudioItem plays the premium prompt for PREMIUM_ARTICLE and the balance
     * prompt otherwise.
     */
    ADVERT,
    PREMIUM_ARTICLE,
    BALANCE_EMPTY,
}
