/*
 * Fetches one publisher or the full publisher list from the API and hands the results to callers
 * through LiveData. Each request runs in a coroutine on the main dispatcher, awaits the API
 * response and writes into a private LiveData exposed by a getter. The list request digs the
 * publisher array out of the raw JSON and parses each element with a Gson instance that reads long
 * timestamps as Date. A timeout during the list request is signalled through its own LiveData.
 */
package com.norvodex.noa.data.repository

import androidx.lifecycle.MutableLiveData
import com.google.gson.GsonBuilder
import com.norvodex.noa.data.network.API
import com.norvodex.noa.data.network.TimestampToDateAdapter
import com.norvodex.noa.data.responsemodels.PublisherItemResponse
import java.net.SocketTimeoutException
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PublisherRepository(private val api: API) {

    private val publisherResult = MutableLiveData<PublisherItemResponse>()
    private val publishersResult = MutableLiveData<List<PublisherItemResponse>>()

    //custom Gson Parser to parse long timestamps to Date
    private val gson = GsonBuilder()
            .registerTypeAdapter(Date::class.java, TimestampToDateAdapter())
            .create()

    //observer for ability to notify viewmodel if the request times out.
    private val onRequestTimeout = MutableLiveData<Boolean>()

    /**
     * Posts the body as is on success, which can be null; failures post nothing and do not signal
     * a timeout.
     */
    fun requestPublisher(requestUrl: String) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val request = api.getPublisher(requestUrl)
                val value = request.await()

                if (value.isSuccessful) {

                    publisherResult.value = value.body()

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun requestAllPublishers() {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val request = api.getAllPublishers()
                val value = request.await()

                if (value.isSuccessful) {

                    // Expects the shape data.publishers as an array; a missing "data" ends the
                    // coroutine silently, and any other shape mismatch throws into the generic
                    // catch.
                    val data = (value.body()?.get("data") ?: return@launch)
                            .asJsonObject.get("publishers").asJsonArray

                    //container to iterate through objects and add to list
                    val publishers = ArrayList<PublisherItemResponse>()

                    for (jsonElement in data) {
                        val publisherItemResponse: PublisherItemResponse = gson.fromJson(jsonElement, PublisherItemResponse::class.java)
                        publishers.add(publisherItemResponse)
                    }

                    // The list is posted once after every element has parsed, so one bad element
                    // discards the whole result.
                    publishersResult.value = publishers

                }

            } catch (ste: SocketTimeoutException) {
                ste.printStackTrace()
                // True followed by null lets a repeated timeout notify observers again.
                onRequestTimeout.value = true
                //set back to null so on next attempt, it can be re notified
                onRequestTimeout.value = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun getPublisher() = publisherResult

    fun onRequestTimeout() = onRequestTimeout

    fun onAllPublishersRetrieved() = publishersResult

}
