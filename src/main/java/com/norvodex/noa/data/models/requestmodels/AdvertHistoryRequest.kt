package com.norvodex.noa.data.models.requestmodels

/**
 * One listen of an advert and the article it played before.
 */
data class AdvertHistoryRequest(val advertId: Int, val longestPlaybackDuration: Double, val totalListenDuration: Double, val articleId: Int)
