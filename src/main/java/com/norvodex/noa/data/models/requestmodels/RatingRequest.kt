package com.norvodex.noa.data.models.requestmodels

/**
 * Body of a submitted rating: what was rated, its type, the scores and the free-text feedback.
 */
data class RatingRequest(val id: Int, val type: String, val values: ArrayList<RatingRequestValue>, val feedback: String)
