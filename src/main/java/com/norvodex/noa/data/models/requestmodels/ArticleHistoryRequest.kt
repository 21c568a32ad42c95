package com.norvodex.noa.data.models.requestmodels

/**
 * One listen of an article: how far it was played, how long it was listened to, and when.
 */
data class ArticleHistoryRequest(val articleId: Int, val longestPlaybackDuration: Double, val totalListenDuration: Double, val timeListened: Long)
