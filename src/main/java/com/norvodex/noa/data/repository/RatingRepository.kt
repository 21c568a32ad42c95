/*
 * Fetches and submits ratings through the API on main-dispatcher coroutines. The fetched rating is
 * published through a per-instance LiveData, while the completion flags live in the companion
 * object and are shared by every instance. requestRating is what fills the LiveData returned by
 * getHomeRating, and any failure sets it to null. submitRating discards the response and only
 * prints exceptions.
 */
package com.norvodex.noa.data.repository

import androidx.lifecycle.MutableLiveData
import com.norvodex.noa.data.db.Rating
import com.norvodex.noa.data.models.requestmodels.RatingRequest
import com.norvodex.noa.data.models.requestmodels.RatingRequestValue
import com.norvodex.noa.data.network.API
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RatingRepository(private val api: API) {

    private val ratingResult: MutableLiveData<Rating?> = MutableLiveData()

    fun requestRating() {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val response = api.getRating().await()

                if (response.isSuccessful) {
                    // The body can be null even on success, in which case observers see null just
                    // as they do on failure.
                    ratingResult.value = response.body()
                } else {
                    ratingResult.value = null
                }
            } catch (e: Exception) {
                ratingResult.value = null
                e.printStackTrace()
            }
        }
    }

    /**
     * Fire-and-forget: nothing reports whether the submission succeeded.
     */
    fun submitRating(id: Int, type: String, values: ArrayList<RatingRequestValue>, feedback: String) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val ratingRequest = RatingRequest(id, type, values, feedback)
                api.submitRating(ratingRequest).await()
            } catch (e: Exception) { e.printStackTrace() }
        }
    }

    fun notifyHomeRatingComplete() {
        // Uses value rather than postValue, so this must be called on the main thread.
        isHomeRatingComplete.value = true
    }

    fun notifyArticleRatingComplete() {
        isArticleRatingComplete.value = true
    }

    fun getHomeRating() = ratingResult

    fun onHomeRatingComplete() = isHomeRatingComplete

    fun onArticleRatingComplete() = isArticleRatingComplete
    
    /**
     * Because the flags sit in the companion object, a true set through one instance is seen by
     * observers of any other, and nothing here resets it.
     */
    companion object {
        private val isHomeRatingComplete: MutableLiveData<Boolean> = MutableLiveData()
        private val isArticleRatingComplete: MutableLiveData<Boolean> = MutableLiveData()
    }
}
