/*
 * Connects an audio playback service to the app's user, settings, queue, cache and tracking
 * layers. Construction runs setup, which binds the current user, zeroes the ad-free play counter
 * and builds a queue repository over a QueueDao that shares this helper's Realm. During playback
 * the caller reports progress through seekbarHasProgressed and userListenedAnotherSecond. The
 * tracking methods report those two running totals, and trackPlaybackWithParams uses them when an
 * article is cleared to decide whether the ad-free counter grows. shouldPlayAd compares that
 * counter with the user's limit, and resetListenDurations must run between items so totals do not
 * carry over.
 */
package com.norvodex.noa.audio

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.norvodex.noa.R
import com.norvodex.noa.config.constants.intents.IntentParams
import com.norvodex.noa.config.constants.intents.Intents
import com.norvodex.noa.config.constants.tracking.AndroidAutoAction
import com.norvodex.noa.config.constants.tracking.AudioState
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.data.cache.DiskCache
import com.norvodex.noa.data.dao.QueueDao
import com.norvodex.noa.data.db.Article
import com.norvodex.noa.data.network.RetrofitClient
import com.norvodex.noa.data.repository.QueueRepository
import com.norvodex.noa.data.shared_prefs.Settings
import com.norvodex.noa.data.shared_prefs.User
import com.norvodex.noa.model.Ad
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.Tracking
import com.norvodex.noa.util.Helper

import io.realm.Realm

class AudioServiceHelper(private val context: Context) {

    /////////// PRIVATE PROPS ////////////////////////////////////////////////////////////////////
    // region
    private val tracking: Tracking = Tracking.newInstance(context)
    /**
     * One Realm per helper, opened at construction, handed to the queue DAO in setup and closed
     * only by deinit.
     */
    private val mRealm = Realm.getDefaultInstance()
    /**
     * Only stored and returned by the getters and setters below. No logic in this class reads it.
     */
    private var doSleep = false
    private var isOffline = false
    /**
     * Stays -1 until setSleepArticleID is called.
     */
    private var sleepArticleID = -1
    /**
     * Null only before setup has run. Setup replaces it only when the current user's server ID
     * differs.
     */
    private var user: User? = null
    private var queueRepository: QueueRepository? = null
    /**
     * Highest position passed to seekbarHasProgressed since the last reset, so seeking backwards
     * never lowers it. For example, positions 10, 40 and 25 leave it at 40.
     */
    private var mLongestPlaybackDuration = 0.0
    /**
     * Grows by exactly 1 on each userListenedAnotherSecond call and is cleared only by
     * resetListenDurations.
     */
    private var mTotalListenDuration = 0.0
    // endregion

    /////////// STATIC PROPS ////////////////////////////////////////////////////////////////////
    // region
    companion object {
        /**
         * Both thresholds are compared against mLongestPlaybackDuration in
         * trackPlaybackWithParams, in the same units the caller passes to seekbarHasProgressed.
         */
        private const val PLAYBACK_THRESHOLD = 1
        private const val REDUCE_BALANCE_THRESHOLD = 15
    }
    // endregion

    /////////// INIT METHOD(S) //////////////////////////////////////////////////////////////////
    // region
    init {
        // Setup runs before any public method can be called, so queueRepository and user are
        // populated unless setup throws.
        setup()
    }
    // endregion

    /////////// DEINIT METHOD(S) ////////////////////////////////////////////////////////////////
    // region
    fun deinit() {
        mRealm.close()
    }
    // endregion

    /////////// PRIVATE METHOD(S) ///////////////////////////////////////////////////////////////
    // region
    private fun getCachedArticle(article: Article): Uri? {
        // There could be multiple cache locations, so we need to search each, checking if the cache
        // has the file
        val sid = article.id.toString()
        // Caches are checked in the order DiskCache returns them, and the first one holding the
        // article ID wins.
        for (cache in DiskCache.getAllCaches(context)) {
            if (cache.has(sid)) {
                val file = cache.getFile(sid)
                // The Uri is built from a bare filesystem path with no scheme.
                return Uri.parse(file.absolutePath)
            }
        }
        // A null result makes getArticleAudioSource fall back to the article's remote URL.
        return null
    }

    private val playbackSpeed: Float
        get() {
            // Reruns setup lazily in case user was never bound.
            if (user == null) {
                setup()
            }

            return this.user!!.playbackSpeed
        }

    private fun increaseAdCount() {
        val settings = Settings.currentSettings(context)
        // Only a longest playback position of at least REDUCE_BALANCE_THRESHOLD adds a play to the
        // ad-free counter.
        if (mLongestPlaybackDuration >= REDUCE_BALANCE_THRESHOLD) {
            settings.adFreePlayCount += 1
        }
    }

    private fun isConnectedToActiveNetwork(): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        // activeNetworkInfo is null when there is no default network, which yields false.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting
    }

    private fun nextAdExists(nextAd: Ad?): Boolean {
        // Returns false for a null ad, a null audio URL or an empty one.
        return nextAd?.audioURL?.isNotEmpty() == true
    }

    private fun sendArticleCompletedBroadcast(completedArticle: Article) {
        val intent = Intent(Intents.ARTICLE_COMPLETED_INTENT.name)
        intent.putExtra(IntentParams.COMPLETED_ARTICLE_ID.name, completedArticle.id)
        // The listen length reported is the longest position reached, not the total listening
        // time.
        intent.putExtra(IntentParams.COMPLETED_ARTICLE_LISTEN_LENGTH.name, mLongestPlaybackDuration.toFloat())

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    private fun setup() {
        // If this class is already setup, and we're still dealing with the same user as we initially
        // setup with, no need to reinit :)
        if (user != null && user!!.serverIDInt == User.currentUser(context).serverIDInt) return

        // grab "live" user instance
        user = User.currentUser(context)

        // reset ad counter
        val settings = Settings.currentSettings(context)
        settings.adFreePlayCount = 0

        // QueueRepository init shenaniganery
        val userId = user!!.serverIDInt
        // The queue DAO shares mRealm, so deinit closes the Realm it uses.
        val queueDao = QueueDao(mRealm, userId)


        // The client carries the user's basic auth token, so a user switch needs the rebuild that
        // setup performs.
        val retrofitClient = RetrofitClient()
        val api = retrofitClient.buildClient("https://api.service.example", user!!.basicAuthToken)

        queueRepository = QueueRepository(queueDao, api)
    }

    /////////// PUBLIC GETTER METHOD(S) /////////////////////////////////////////////////////////
    // region
    fun getArticleAudioSource(article: Article): Uri? {
        // A cached copy is preferred even when online.
        val cachedArticle = getCachedArticle(article)
        if (cachedArticle != null) {
            return cachedArticle
        }

        // When offline with no cached copy, the toast is shown but the remote URI is still
        // returned.
        if (isOffline) {
            // need to display a toast :)
            Helper.createToast(context, "Download this article to listen offline", Helper.ToastType.INFO)
        }
        return transformAudioURL(article.audioURL)
    }

    fun getDoSleep(): Boolean {
        return doSleep
    }

    val lastAudioPosition: Long
        get() {
            // Reads the current user on each call instead of the user field, so it follows user
            // switches without waiting for setup.
            val user = User.currentUser(context)
            return user.getLastAudioPosition()
        }

    fun getSleepArticleID(): Int {
        return sleepArticleID
    }

    /**
     * Delegates to the repository and yields null if the repository is absent.
     */
    val topOfQueue: Article?
        get() = queueRepository?.topOfQueue

    fun handleNoArticlesRemaining() {
        if (isOffline) {
            // need to display a toast :)
            Helper.createToast(context, "No articles remaining!", Helper.ToastType.INFO)
        }
    }

    /**
     * Yields null instead of Unit when there is no repository.
     */
    fun maybeAutoPopulateEmptyQueue(): Unit? {
        return queueRepository?.maybeAutoPopulateEmptyQueue()
    }

    fun numArticlesInQueue(): Int? {
        return queueRepository?.numArticlesInQueue()
    }

    /**
     * Call this before each new item, since both totals feed the tracking and ad-count checks for
     * the item that follows.
     */
    fun resetListenDurations() {
        mLongestPlaybackDuration = 0.0
        mTotalListenDuration = 0.0
    }

    /**
     * Smaller positions are ignored, keeping the maximum reached.
     */
    fun seekbarHasProgressed(newPosition: Double) {
        if (newPosition > mLongestPlaybackDuration) {
            mLongestPlaybackDuration = newPosition
        }
    }

    fun setDoSleep(doSleep: Boolean) {
        this.doSleep = doSleep
    }

    fun setIsOffline(isOffline: Boolean) {
        this.isOffline = isOffline
    }

    fun setLastAudioPosition(pos: Long) {
        val user = User.currentUser(context)
        user.lastAudioPosition = pos
    }

    fun setSleepArticleID(sleepArticleID: Int) {
        this.sleepArticleID = sleepArticleID
    }

    /**
     * All four conditions must hold. For example, with listensBeforeAd 2, a counter of 2, an
     * active network, an ad with a non-empty audio URL and hasAds true, the result is true. If
     * user is null, the limit defaults to 3 and hasAds compares as false.
     */
    fun shouldPlayAd(nextAd: Ad?): Boolean {
        val settings = Settings.currentSettings(context)

        // once the user has played at least as many articles as allowed before
        // an ad, they should hear 1
        return (settings.adFreePlayCount >= (user?.listensBeforeAd ?: 3)
                && isConnectedToActiveNetwork()
                && nextAdExists(nextAd)
                && user?.hasAds() == true)
    }

    fun skipToNext(): Article? {
        return queueRepository?.skipToNext()
    }

    fun skipToPrevious(): Unit? {
        return queueRepository?.skipToPrevious()
    }
    // endregion

    /////////// PUBLIC TRACKING METHOD(S) ///////////////////////////////////////////////////////
    // region
    fun trackAdComplete(completedAd: Ad?, articleWithAd: Article?) {
        // Does nothing unless both the ad and the article are present.
        if (completedAd != null && articleWithAd != null) {
            tracking.trackAudioAd(
                completedAd.itemID,
                completedAd.title,
                mLongestPlaybackDuration,
                mTotalListenDuration,
                0.0,
                playbackSpeed,
                articleWithAd.id,
                0.0
            )
        }
    }

    fun trackAdStart(startedAd: Ad?, articleWithAd: Article?) {
        if (startedAd != null && articleWithAd != null) {
            // The start event always reports position 0.0.
            tracking.trackAudioAdStarted(
                startedAd.itemID,
                startedAd.title,
                0.0,
                articleWithAd.id
            )
        }
    }

    fun trackAndroidAutoArticleClick() {
        // Both screen fields of ScreenInfo use the connected-car screen name.
        tracking.trackAndroidAuto(AndroidAutoAction.ARTICLE_CLICKED, ScreenInfo(
            ScreenName.CONNECTED_CAR_SCREEN, ScreenName.CONNECTED_CAR_SCREEN)
        )
    }

    fun trackAndroidAutoOpen() {
        tracking.trackAndroidAuto(AndroidAutoAction.OPEN, ScreenInfo(
            ScreenName.CONNECTED_CAR_SCREEN, ScreenName.CONNECTED_CAR_SCREEN)
        )
    }

    fun trackArticleEnd(completedArticle: Article?) {
        if (completedArticle == null) return
        // The totals sent here are whatever has accumulated since the last resetListenDurations
        // call.
        tracking.trackAudioArticleCompleted(
            completedArticle.id,
            completedArticle.articleNameNonNull,
            completedArticle.hasListened,
            mLongestPlaybackDuration,
            mTotalListenDuration,
            playbackSpeed,
            completedArticle.audioLengthDouble
        )
    }

    fun trackArticleStart(playingArticle: Article?) {
        if (playingArticle == null) return
        tracking.trackAudioArticleStarted(
            playingArticle.id,
            playingArticle.articleNameNonNull,
            playingArticle.hasListened,
            0.0
        )
    }

    fun trackAudioFocusChange(audioState: AudioState, nowPlaying: Article?) {
        if (nowPlaying == null) return
        tracking.trackAudioFocusChanged(
            nowPlaying.id,
            nowPlaying.articleNameNonNull,
            mLongestPlaybackDuration,
            mTotalListenDuration,
            audioState
        )
    }

    fun trackAudioSpeedChange(newSpeed: Float, nowPlaying: Article?) {
        if (nowPlaying == null) return
        tracking.trackAudioSpeedChange(
            nowPlaying.id,
            nowPlaying.articleNameNonNull,
            newSpeed
        )
    }

    fun trackBalanceEmptyAdStart(nowPlaying: Article?) {
        // Uses -1 as the ad item ID, and also as the article ID when nowPlaying is null. The ad
        // title comes from a string resource.
        tracking.trackAudioAdStarted(
            -1,
            context.getString(R.string.ListenBalanceEmpty),
            0.0,
            nowPlaying?.id ?: -1
        )
    }

    fun trackListenBalanceAdComplete(nowPlaying: Article?) {
        if (nowPlaying == null) return
        tracking.trackAudioAd(
            -1,
            context.getResources().getString(R.string.ListenBalanceEmpty),
            mLongestPlaybackDuration,
            mTotalListenDuration,
            0.0,
            playbackSpeed,
            nowPlaying.id,
            nowPlaying.audioLengthDouble
        )
    }

    /**
     * The completion broadcast is sent for every non-null article. Tracking follows only when the
     * longest position exceeds PLAYBACK_THRESHOLD, and the counter grows only above
     * REDUCE_BALANCE_THRESHOLD. For example, a longest position of 10 is broadcast and tracked but
     * not counted, while 20 also increments the counter.
     */
    fun trackPlaybackWithParams(cleared: Article?) {
        if (cleared == null) return
        sendArticleCompletedBroadcast(cleared)

        if (mLongestPlaybackDuration > PLAYBACK_THRESHOLD) {
            trackArticleEnd(cleared)
            if (mLongestPlaybackDuration > REDUCE_BALANCE_THRESHOLD) {
                increaseAdCount()
            }
        }
    }

    fun trackSeekTo(to: Double, userActiveArticle: Article?) {
        if (userActiveArticle == null) return

        // Sends the seek target together with the total listen time so far. The longest position
        // is not included.
        tracking.trackAudioSeekTo(
            userActiveArticle.id,
            userActiveArticle.articleNameNonNull,
            to,
            mTotalListenDuration
        )
    }
    // endregion

    /////////// PUBLIC HELPER METHOD(S) /////////////////////////////////////////////////////////
    // region
    fun transformAudioURL(audioURL: String): Uri {
        // below Android 5.0 (API 21) the audio URL is fetched over "http" instead of "https"
        val transformedURL =
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && audioURL.startsWith("https"))
                // Applies only on devices below API 21 and only to URLs that start with "https".
                audioURL.replace("https", "http")
            else audioURL
        return Uri.parse(transformedURL)
    }

    fun userListenedAnotherSecond() {
        // Adds exactly 1 per call. The total is reported as listen duration in the ad, completion,
        // focus and seek events.
        mTotalListenDuration += 1
    }
    // endregion
}
