/*
 * Loads the home feed in a main-thread coroutine and publishes its items when the response
 * succeeds with a body. A failure to reach the server sends a short true-then-null signal, and any
 * other failure is only printed.
 */
package com.norvodex.noa.data.repository

import androidx.lifecycle.MutableLiveData
import com.norvodex.noa.data.network.API
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Fetches the rows of the home screen.
 */
class HomeRepository(private val api: API) {

    private val homeFeed = MutableLiveData<List<Any>>()
    private val onRequestTimeout = MutableLiveData<Boolean?>()

    fun getHomeFeed() = homeFeed

    /**
     * Pulses true when the server could not be reached (timeout or no connection).
     */
    fun onRequestTimeout() = onRequestTimeout

    fun requestHomeFeed() {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val response = api.getHomeFeed().await()
                val feed = response.body()
                if (response.isSuccessful && feed != null) homeFeed.value = feed.items
            } catch (e: IOException) {
                e.printStackTrace()
                // True and then at once null makes the signal one-shot: active observers get true,
                // but one that attaches later only sees null, not a stale timeout.
                onRequestTimeout.value = true
                onRequestTimeout.value = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
