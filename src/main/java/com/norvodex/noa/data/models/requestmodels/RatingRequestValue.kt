package com.norvodex.noa.data.models.requestmodels

/**
 * One score of a rating: the rated value's id and the score given.
 */
data class RatingRequestValue(val id: Int, val value: Int)
