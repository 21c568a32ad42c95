/*
 * Builds RatingRequestValue lists from UI answers and passes them, with the feedback text, to
 * RatingRepository. The app path gives every value of the held rating the same score. The playlist
 * and article paths take explicit (id, score) pairs. The app and playlist paths do nothing without
 * a rating that has values, while the article path uses the given article id instead.
 */
package com.norvodex.noa.ui.rating.viewholders

import androidx.lifecycle.ViewModel
import com.norvodex.noa.config.constants.types.RatingTypes
import com.norvodex.noa.data.db.Rating
import com.norvodex.noa.data.models.requestmodels.RatingRequestValue
import com.norvodex.noa.data.repository.RatingRepository

class RatingViewModel(private val rating: Rating?, private val ratingRepository: RatingRepository): ViewModel() {

    fun submitRatingApp(ratingScore: Int, feedback: String) {
        if (rating?.values == null) return
        val id = rating.id
        val type = rating.type ?: RatingTypes.APP.type
        val ratingValues = arrayListOf<RatingRequestValue>()
        rating.values!!.forEach {
            // A value with a null id returns from submitRatingApp itself, not just from the
            // lambda, so nothing is submitted.
            ratingValues.add(RatingRequestValue(it.id ?:  return, ratingScore))
        }
        ratingRepository.submitRating(id, type, ratingValues, feedback)
    }

    fun submitRatingPlaylist(scores: ArrayList<Pair<Int, Int>>, feedback: String) {
        if (rating?.values == null) return
        val id = rating.id
        val type = rating.type ?: RatingTypes.PLAYLIST.type
        val ratingValues = arrayListOf<RatingRequestValue>()
        scores.forEach { ratingValues.add(RatingRequestValue(it.first, it.second)) }
        ratingRepository.submitRating(id,type, ratingValues, feedback)
    }

    fun submitRatingArticle(scores: ArrayList<Pair<Int, Int>>, feedback: String, articleId: Int) {
        val type = RatingTypes.ARTICLE.type
        val ratingValues = arrayListOf<RatingRequestValue>()
        scores.forEach { ratingValues.add(RatingRequestValue(it.first, it.second)) }
        ratingRepository.submitRating(articleId, type, ratingValues, feedback)
        ratingRepository.notifyArticleRatingComplete()

    }

    fun submitRatingAppFeedback(writtenFeedback: String) {
        if (writtenFeedback.isBlank()) return
        // When only written feedback is sent, every value carries a score of -1.
        submitRatingApp(-1, writtenFeedback)
    }

    fun getFeedbackItemsText(feedbackItems: List<String>): String {
        if (feedbackItems.isEmpty()) return ""
        var feedbackText = FEEDBACK_ITEMS_PREFIX
        // The items are joined with commas after the prefix, so [a, b] gives
        // IMPROVEMENT_NEEDED_BUTTONS:a,b.
        feedbackItems.forEachIndexed { i, item ->
            feedbackText += item
            if (i != feedbackItems.size - 1) {
                feedbackText += ","
            }
        }
        return feedbackText
    }

    fun notifyRatingComplete() {
        ratingRepository.notifyHomeRatingComplete()
    }

    companion object {
        private const val FEEDBACK_ITEMS_PREFIX = "IMPROVEMENT_NEEDED_BUTTONS:"
    }
}
