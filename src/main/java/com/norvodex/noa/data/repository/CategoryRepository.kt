/*
 * Each request runs in a coroutine on the main thread that awaits the API and writes its result
 * straight into LiveData. Observers of getAllCategories and onRequestTimeout are therefore told on
 * the main thread.
 */
package com.norvodex.noa.data.repository

import androidx.lifecycle.MutableLiveData
import com.norvodex.noa.data.db.Section
import com.norvodex.noa.data.network.API
import io.realm.RealmList
import java.net.SocketTimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Fetches the browse categories and stores the user's favourite ones.
 */
class CategoryRepository(private val api: API) {

    private val allCategories = MutableLiveData<RealmList<Section>>()
    /**
     * Set to true only on a socket timeout; any other failure is only printed and leaves both
     * LiveData values untouched.
     */
    private val onRequestTimeout = MutableLiveData<Boolean>()

    fun getAllCategories() = allCategories

    fun onRequestTimeout() = onRequestTimeout

    fun requestAllCategories() {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val response = api.getSections().await()
                val sections = response.body()
                if (response.isSuccessful && sections != null) {
                    // Copies the list into an unmanaged RealmList; a failed response or a null
                    // body keeps the previous value.
                    allCategories.value = RealmList<Section>().apply { addAll(sections) }
                }
            } catch (e: SocketTimeoutException) {
                onRequestTimeout.value = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun requestStoreFavouriteCategories(ids: List<Int>) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // The answer is awaited but not checked.
                api.storeFavouriteSections(ids).await()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
