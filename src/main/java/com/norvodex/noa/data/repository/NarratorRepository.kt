/*
 * Loads a narrator from a URL and keeps the newest successful response in one LiveData shared by
 * every caller.
 */
package com.norvodex.noa.data.repository

import androidx.lifecycle.MutableLiveData
import com.norvodex.noa.data.network.API
import com.norvodex.noa.data.responsemodels.NarratorItemResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class NarratorRepository(private val api: API){

    private val narratorResult = MutableLiveData<NarratorItemResponse>()

    fun requestNarrator(requestUrl: String) {
        // The main dispatcher allows setting the value directly, and GlobalScope ties the request
        // to no screen.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val narratorResponse = api.getNarrator(requestUrl)
                val response = narratorResponse.await()
                // Errors and unsuccessful responses keep whatever value was there before.
                if (response.isSuccessful) {
                    narratorResult.value = response.body()
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }
    fun getNarrator(): MutableLiveData<NarratorItemResponse>{
        return narratorResult
    }
}
