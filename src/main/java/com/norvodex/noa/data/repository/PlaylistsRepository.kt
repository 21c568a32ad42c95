/*
 * Fetches playlist and search data from the API and reads downloaded playlists from the offline
 * DAO, handing results to callers through LiveData. Each request method starts a coroutine on the
 * main dispatcher, awaits the API call and writes its result into a private LiveData that the
 * matching getter exposes, so callers should observe the getter before or around the request. A
 * separate timeout LiveData tells observers when a playlist request hits a socket timeout.
 * Downloaded playlists come straight from the DAO, either as a one-off list of item views or as
 * observable Realm data.
 */
package com.norvodex.noa.data.repository

import androidx.lifecycle.MutableLiveData
import com.google.gson.GsonBuilder
import com.norvodex.noa.data.dao.OfflinePlaylistDao
import com.norvodex.noa.data.dao.utils.LiveRealmData
import com.norvodex.noa.data.db.OfflinePlaylists
import com.norvodex.noa.data.itemviews.PlaylistItemView
import com.norvodex.noa.data.models.GenericResultSection
import com.norvodex.noa.data.network.API
import com.norvodex.noa.data.network.TimestampToDateAdapter
import com.norvodex.noa.data.responsemodels.SeriesListItemResponse
import java.net.SocketTimeoutException
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PlaylistsRepository(private val api: API, private val offlinePlaylistsDao: OfflinePlaylistDao) {

    /**
     * Gets the parsed response on success and null on an unsuccessful response; other exceptions
     * leave the previous value untouched.
     */
    private val seriesListResult = MutableLiveData<SeriesListItemResponse>()
    private val searchResults = MutableLiveData<List<GenericResultSection>>()

    //custom Gson Parser to parse long timestamps to Date
    private val gson = GsonBuilder()
            .registerTypeAdapter(Date::class.java, TimestampToDateAdapter())
            .create()

    //observer for ability to notify viewmodel if the request times out.
    private val onRequestTimeout = MutableLiveData<Boolean>()

    /**
     * The main dispatcher lets the LiveData values be assigned directly, since the await suspends
     * rather than blocking the thread.
     */
    fun requestPlaylists(requestUrl: String){
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val request = api.getPlaylists(requestUrl)
                val value = request.await()

                if(value.isSuccessful){

                    // If the body is null or has no "data" member, the coroutine returns without
                    // posting anything; a "data" that is not an object throws and falls into the
                    // generic catch.
                    val data = value.body()?.get("data")?.asJsonObject ?: return@launch

                    val parsedSeriesListItemResponse = gson.fromJson(data, SeriesListItemResponse::class.java)

                    seriesListResult.value = parsedSeriesListItemResponse

                }else {
                    // Observers must handle null here, because it is how a failed response is
                    // reported.
                    seriesListResult.value = null
                }
            } catch (ste: SocketTimeoutException) {
                ste.printStackTrace()
                // Setting true and then null means active observers see true once, and a later
                // timeout is again a change they can react to.
                onRequestTimeout.value = true
                //set back to null so on next attempt, it can be re notified
                onRequestTimeout.value = null
            }catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Only a successful response posts the body; unsuccessful responses and any exception,
     * timeouts included, post nothing and do not trigger the timeout signal.
     */
    fun requestSearchSegment(requestUrl: String){
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val request = api.searchForSegment(requestUrl)
                val value = request.await()

                if(value.isSuccessful){

                    searchResults.value = value.body()

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun getSearchResults() = searchResults

    fun getSeriesListItemResponse() = seriesListResult

    /**
     * Builds a fresh snapshot list by wrapping each stored playlist in a PlaylistItemView; it is
     * empty when nothing is downloaded.
     */
    fun getDownloadedPlaylists(): List<PlaylistItemView> {
        val downloadedPlaylistViews = ArrayList<PlaylistItemView>()

        for (playlist in offlinePlaylistsDao.getDownloadedPlaylists()) {
            downloadedPlaylistViews.add(PlaylistItemView(playlist))
        }
        return downloadedPlaylistViews
    }

    fun observeDownloadedPlaylists(): LiveRealmData<OfflinePlaylists> {
        return offlinePlaylistsDao.observeDownloadedPlaylists()
    }

    fun onRequestTimeout() = onRequestTimeout

}
