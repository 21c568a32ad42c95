package com.norvodex.noa.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norvodex.noa.data.models.requestmodels.AdvertHistoryRequest
import com.norvodex.noa.data.models.requestmodels.ArticleHistoryRequest
import com.norvodex.noa.data.network.API
import com.norvodex.noa.data.shared_prefs.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Posts the listens of articles and adverts to the backend, keeps the listen balance it returns,
 * and after each completed article tells whether an advert is due: the user has adverts and has
 * listened to as many articles as they may between two adverts.
 */
class HistoryRepository(private val api: API, private val user: User) {

    private val adShouldPlayNext = MutableLiveData<Boolean>()
    /**
     * Articles completed since the last advert. It lives only as long as this repository and is
     * never saved, so a new instance starts again from 0.
     */
    private var articlesSinceAdvert = 0

    fun onAdShouldPlayNext(): LiveData<Boolean> = adShouldPlayNext

    fun trackAudioArticleCompleted(articleId: Int, longestPlaybackDuration: Double, totalListenDuration: Double, timeMillis: Long) {
        // The count goes up before the post, so this article counts towards the next advert even
        // when the post fails.
        articlesSinceAdvert++
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // The balance is written only when the body has data.listenBalance. A failed call
                // or an empty body leaves the stored balance as it was.
                val response = api.postArticleHistory(ArticleHistoryRequest(articleId, longestPlaybackDuration, totalListenDuration, timeMillis)).await()
                // The server answers with the listen balance left after this listen
                response.body()?.getAsJsonObject("data")?.get("listenBalance")?.let { user.balance = it.asLong }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // This runs whether the post succeeded or not. With listensBeforeAd 3, the third
            // article completed since an advert posts true. Users without adverts always get
            // false.
            adShouldPlayNext.value = user.hasAds() && articlesSinceAdvert >= user.listensBeforeAd
        }
    }

    fun trackAdvert(advertId: Int, longestPlaybackDuration: Double, totalListenDuration: Double, currentArticleId: Int) {
        // The count resets before the post, so an advert counts as played even when reporting it
        // fails.
        articlesSinceAdvert = 0
        GlobalScope.launch(Dispatchers.Main) {
            try {
                api.postAdvertHistory(AdvertHistoryRequest(advertId, longestPlaybackDuration, totalListenDuration, currentArticleId)).await()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
