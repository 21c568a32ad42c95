package com.norvodex.noa.data.models

/**
 * The rows of the home screen, in order: item views (carousels, quick access cards, headers,
 * series) and the rating and subscribe cards. Built by HomeFeedDeserializer.
 */
data class HomeFeed(val items: List<Any>)
