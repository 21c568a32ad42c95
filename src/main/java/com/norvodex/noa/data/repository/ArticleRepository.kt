/*
 * Launches article-list, single-article and search-segment requests, each as a GlobalScope
 * coroutine on the main dispatcher, and publishes each result on its own LiveData exposed by a
 * getter. Requests are independent, and a later response replaces the earlier value in the same
 * LiveData. Two Boolean LiveData work as one-shot events that are set to true and then cleared to
 * null. Errors other than a timeout are only logged and leave every LiveData unchanged.
 */
package com.norvodex.noa.data.repository

import androidx.lifecycle.MutableLiveData
import com.norvodex.noa.data.models.GenericResultSection
import com.norvodex.noa.data.network.API
import com.norvodex.noa.data.responsemodels.ArticleItemResponse
import java.net.SocketTimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ArticleRepository(private val api: API) {

    private val articlesResult = MutableLiveData<List<ArticleItemResponse>>()
    private val articleResult = MutableLiveData<ArticleItemResponse>()
    private val searchResults = MutableLiveData<List<GenericResultSection>>()

    /**
     * Only requestArticles sets this event.
     */
    private val onRequestTimeout = MutableLiveData<Boolean>()
    private val onNoContentFound = MutableLiveData<Boolean>()

    fun requestArticles(requestUrl: String, limit: Int, offset: Int) {

        GlobalScope.launch(Dispatchers.Main) {
            try {
                val response = api.getArticles(requestUrl, limit, offset).await()

                // An unsuccessful response posts nothing, so observers get no signal at all.
                if (response.isSuccessful) {
                    val articles = response.body()

                    // Only an empty or null first page counts as no content. At offset 20 an empty
                    // list is posted to articlesResult, and a null body is posted as null.
                    if (articles.isNullOrEmpty() && offset == 0) {
                        // Fire the event once, then reset it
                        onNoContentFound.value = true
                        // Active observers receive true first and then null, while an observer
                        // that subscribes later sees only null. Observers therefore have to treat
                        // null as no event.
                        onNoContentFound.value = null
                    } else {
                        articlesResult.value = articles
                    }
                }

            } catch (timeoutException: SocketTimeoutException) {
                timeoutException.printStackTrace()
                onRequestTimeout.value = true
                onRequestTimeout.value = null
            } catch (noa_exception: Exception) {
                noa_exception.printStackTrace()
            }
        }
    }

    fun requestArticle(requestUrl: String) {
        GlobalScope.launch(Dispatchers.Main) {
            try {

                val response = api.getArticle(requestUrl).await()

                // A successful response with a null body is ignored, and the previous article
                // stays in place.
                if (response.isSuccessful && response.body() != null) {
                    articleResult.value = response.body()
                }

            } catch(noa_exception: Exception) {
                noa_exception.printStackTrace()
            }
        }
    }

    fun requestSearchSegment(requestUrl: String) {

        GlobalScope.launch(Dispatchers.Main) {
            try {

                val response = api.searchForSegment(requestUrl).await()

                if (response.isSuccessful) {
                    // A null body is published as it is, so observers can receive null.
                    searchResults.value = response.body()
                }

            } catch (noa_exception: Exception) {
                noa_exception.printStackTrace()
            }
        }
    }

    fun getArticles(): MutableLiveData<List<ArticleItemResponse>> {
        return articlesResult
    }

    fun getArticle(): MutableLiveData<ArticleItemResponse> {
        return articleResult
    }

    fun getSearchResults(): MutableLiveData<List<GenericResultSection>> {
        return searchResults
    }

    /**
     * Observers get true and then null after each timeout in requestArticles.
     */
    fun onRequestTimeout(): MutableLiveData<Boolean> {
        return onRequestTimeout
    }

    fun onNoContentFound(): MutableLiveData<Boolean> {
        return onNoContentFound
    }

}
