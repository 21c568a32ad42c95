/*
 * Fetches one journalist by URL and exposes the latest successful result through a single LiveData
 * that observers keep across requests.
 */
package com.norvodex.noa.data.repository

import androidx.lifecycle.MutableLiveData
import com.norvodex.noa.data.network.API
import com.norvodex.noa.data.responsemodels.JournalistItemResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class JournalistRepository(private val api: API){

    private val journalistResult = MutableLiveData<JournalistItemResponse>()

    fun requestJournalist(requestUrl: String) {
        // Runs on the main thread so the value can be set directly; only await suspends for the
        // network.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val journalistResponse = api.getJournalist(requestUrl)
                val response = journalistResponse.await()
                // Failed responses and exceptions leave the previous value untouched.
                if (response.isSuccessful) {
                    journalistResult.value = response.body()
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }
    fun getjournalist(): MutableLiveData<JournalistItemResponse>{
        return journalistResult
    }
}
