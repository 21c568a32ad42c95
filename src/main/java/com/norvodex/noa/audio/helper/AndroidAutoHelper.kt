/*
 * Answers MediaBrowser requests for car clients. It decides which callers get a browse root, and
 * builds a ContentManager the first time a car client connects while a user is signed in.
 * onGetRoot is the only place that setup happens. Until it succeeds, onLoadChildren returns no
 * children and the play-from-id and skip handlers report that they did nothing. Connection, open,
 * click and skip events are recorded through AudioServiceTracking. The first successful setup is
 * published as true on the LiveData returned by notifyOnAutoSetupComplete.
 */
package com.norvodex.noa.audio.helper

import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.media.MediaBrowserServiceCompat.BrowserRoot
import androidx.media.MediaBrowserServiceCompat.Result
import com.norvodex.noa.R
import com.norvodex.noa.audio.AudioService
import com.norvodex.noa.audio.AudioServiceTracking
import com.norvodex.noa.auto.ContentManager
import com.norvodex.noa.data.dao.QueueDao
import com.norvodex.noa.data.network.RetrofitClient
import com.norvodex.noa.data.repository.HistoryRepository
import com.norvodex.noa.data.repository.QueueRepository
import com.norvodex.noa.data.shared_prefs.User
import com.norvodex.noa.service.ApiUtils
import io.realm.Realm

class AndroidAutoHelper(private val context: Context,
                        private val mediaSession: MediaSessionCompat,
                        private val mediaSessionCallback: MediaSessionCompat.Callback,
                        private val historyRepository: HistoryRepository) {

    /**
     * This holds true only after the first successful setup and is never set back to false in this
     * class.
     */
    private val onAutoSetupComplete = MutableLiveData<Boolean>()
    private val audioTracking: AudioServiceTracking = AudioServiceTracking(context, historyRepository)

    /**
     * This stays null until setupContentManager runs. Nothing here clears it, so setup happens at
     * most once per helper.
     */
    private var autoContentManager: ContentManager? = null

    fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        Log.d(AudioService.TAG, "onLoadChildren $parentId")
        if (isContentManagerSetup()) {
            autoContentManager?.updateResult(parentId, result)
        } else {
            // Sending null answers the browser at once when the content manager isn't built yet.
            result.sendResult(null)
        }
    }

    /**
     * The app's own package gets a root without any setup. Car clients, and any client while the
     * device is in car UI mode, trigger setup and get a root. Every other caller gets null and is
     * refused.
     */
    fun onGetRoot(clientPackageName: String): BrowserRoot? {
        Log.d(AudioService.TAG, "onGetRoot")
        //ignore if local context
        if (TextUtils.equals(clientPackageName, context.packageName)) {
            return getDefaultRoot()
        }
        //ignore if not auto
        if (isAuto(clientPackageName)) {
            maybeSetupContentManager()
            return getDefaultRoot()
        }
        return null
    }

    fun handleAutoConnection(intent: Intent) {
        val status = intent.getStringExtra(MEDIA_CONNECTION_STATUS)

        // A missing extra or any other status value is ignored.
        if (status == MEDIA_CONNECTED || status == MEDIA_DISCONNECTED) {
            if (status == MEDIA_CONNECTED) {
                audioTracking.trackAndroidAutoConnected()
            } else if (status == MEDIA_DISCONNECTED) {
                audioTracking.trackAndroidAutoDisconnected()
            }
            Log.d(AudioService.TAG, "car connection changed")
        }
    }

    /**
     * The return values are reversed compared with handleSkipToAutoItem. This returns false when
     * the content manager took the request and true when it isn't set up. New articles are
     * requested unless the extras explicitly set "RequestNewContentLevel" to false.
     */
    fun handlePlayMediaFromId(mediaId: String?, extras: Bundle?): Boolean {
        if (isContentManagerSetup()) {
            audioTracking.trackAndroidAutoArticleClick()
            if (extras == null || extras.getBoolean("RequestNewContentLevel", true)) {
                autoContentManager?.setRequestedArticles(mediaId)
            }
            return false
        }
        return true
    }

    /**
     * This returns true only when the content manager handled the skip. The tracking call runs
     * after the articles are requested.
     */
    fun handleSkipToAutoItem(itemId: Long): Boolean {
        if (isContentManagerSetup()) {
            autoContentManager?.setRequestedArticles(itemId)
            audioTracking.trackAndroidAutoArticleSkip()
            return true
        }
        return false
    }

    private fun displayAutoLoginErrorMessage() {
        val stateBuilder = PlaybackStateCompat.Builder()
        // The error state carries an unknown position and a speed of 1, together with the sign-in
        // message.
        stateBuilder.setState(PlaybackStateCompat.STATE_ERROR, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1f)
        stateBuilder.setErrorMessage(PlaybackStateCompat.ERROR_CODE_NOT_SUPPORTED,
            "Please log in to use ${context.getString(R.string.app_name)}")
        mediaSession.setPlaybackState(stateBuilder.build())
    }

    private fun isAuto(clientPackageName: String): Boolean {
        // The car UI mode check ignores the package, so any client qualifies while the device is
        // in car mode.
        return isInCarSimulatorMode(clientPackageName) || isInCarMode(clientPackageName) || isInCarUiMode()
    }

    private fun isInCarSimulatorMode(clientPackageName: String): Boolean {
        return TextUtils.equals(clientPackageName, SIMULATOR_NAME)
    }

    private fun isInCarMode(clientPackageName: String): Boolean {
        return TextUtils.equals(clientPackageName, CAR_NAME)
                || TextUtils.equals(clientPackageName, CAR_NAME_ANDROID_12)
    }

    private fun isInCarUiMode(): Boolean {
        // If the service cannot be cast, the lookup yields null and the method falls through to
        // false.
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
        uiModeManager?.let {
            when (uiModeManager.currentModeType) {
                Configuration.UI_MODE_TYPE_CAR -> {
                    Log.d(TAG, "Running in Car mode")
                    return true
                }
                else -> {}
            }
        }
        Log.d(TAG, "Running in non-Car mode")
        return false
    }

    private fun getDefaultRoot(): BrowserRoot {
        val extras = Bundle()
        //add hint to auto for scrolling
        extras.putBoolean(TABS_OPT_IN_HINT, true)
        return BrowserRoot(context.getString(R.string.app_name), extras)
    }

    /**
     * When the user is not signed in, only the error is shown and the manager stays null, so a
     * later onGetRoot tries again. When the manager already exists, nothing runs, so the open and
     * connected events are tracked once.
     */
    private fun maybeSetupContentManager() {
        // setup the auto content manager
        if (!User.currentUser(context).isSignedIn()) {
            //Send playback state error to let them know they need to log in to use
            displayAutoLoginErrorMessage()
            return
        }

        if (!isContentManagerSetup()) {
            setupContentManager()
            audioTracking.trackAndroidAutoOpen()
            audioTracking.trackAndroidAutoConnected()
            onAutoSetupComplete.value = true
        }
    }

    /**
     * Two default Realm instances are opened: one goes to ContentManager and the other backs
     * QueueDao. QueueRepository gets its own Retrofit API built with the user's basic auth token.
     * ContentManager gets the shared API from ApiUtils along with the same token.
     */
    private fun setupContentManager() {
        val auth = User.currentUser(context).getBasicAuthToken()
        val realm = Realm.getDefaultInstance()
        val realmDS = Realm.getDefaultInstance()
        val queueDao = QueueDao(realmDS, User.currentUser(context).getServerIDInt())
        val client = RetrofitClient()
        val api = client.buildClient("https://backend.example", User.currentUser(context).getBasicAuthToken())
        val queueRepository = QueueRepository(queueDao, api)
        autoContentManager = ContentManager(context, realm, ApiUtils.getAPI(), auth,
            queueRepository, mediaSessionCallback)
    }

    private fun isContentManagerSetup(): Boolean {
        return autoContentManager != null
    }

    fun notifyOnAutoSetupComplete(): MutableLiveData<Boolean> {
        return onAutoSetupComplete
    }

    companion object {
        private const val TAG = "AndroidAutoChecker"
        private const val SIMULATOR_NAME = "com.google.android.mediasimulator"
        private const val CAR_NAME = "com.google.android.gms.car.application"
        private const val CAR_NAME_ANDROID_12 = "com.google.android.projection.gearhead"
        /**
         * This extra tells the car browser that the root supports tabs.
         */
        private const val TABS_OPT_IN_HINT = "android.media.browse.AUTO_TABS_OPT_IN_HINT"
        private const val MEDIA_CONNECTION_STATUS = "media_connection_status"
        private const val MEDIA_CONNECTED = "media_connected"
        private const val MEDIA_DISCONNECTED = "media_disconnected"
    }

}
