/*
 * Fetches one advert through the API and publishes the outcome on a LiveData that callers get from
 * onAdvertRetrieved. Every outcome sets a value, either the body or null, so observers hear about
 * each request. The coroutine runs in GlobalScope, so it is not cancelled along with any caller.
 */
package com.norvodex.noa.data.repository

import androidx.lifecycle.MutableLiveData
import com.norvodex.noa.data.network.API
import com.norvodex.noa.data.responsemodels.AdvertItemResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AdvertRepository(private val api: API) {

    private val advertResult = MutableLiveData<AdvertItemResponse>()

    fun requestAdvert() {

        // Runs on the main dispatcher because the value setter on MutableLiveData must be called
        // on the main thread.
        GlobalScope.launch(Dispatchers.Main) {
            try {

                val response = api.getAdvert().await()

                if (response.isSuccessful && response.body() != null) {
                    advertResult.value = response.body()
                } else {
                    // Observers get null for a failed response or request.
                    advertResult.value = null
                }

            } catch(noa_exception: Exception) {
                noa_exception.printStackTrace()
                advertResult.value = null
            }
        }
    }

    /**
     * Returns the mutable instance itself, so callers can observe it and also set it.
     */
    fun onAdvertRetrieved(): MutableLiveData<AdvertItemResponse> {
        return advertResult
    }

}
