/*
 * Runs playback as a media browser service. Media session callbacks become calls on
 * AudioServiceViewModel, and the view model answers through LiveData that observeViewModel
 * connects to the player. A new item is prepared asynchronously, the respondTo methods hand player
 * events back to the view model, and the view model decides what plays next. Every state change
 * goes through updatePlaybackState, which keeps playbackState, the session and a local broadcast
 * in step. While audio plays, a main-thread runnable saves the position and counts listening once
 * a second.
 */
package com.norvodex.noa.audio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.media.MediaBrowserServiceCompat
import com.norvodex.noa.audio.exoplayer.ExoNoaEventListener
import com.norvodex.noa.audio.exoplayer.ExoNoaMediaPlayer
import com.norvodex.noa.config.constants.types.AudioServiceAction
import com.norvodex.noa.config.constants.types.AudioServicePlayerState
import com.norvodex.noa.data.cache.DiskCache
import com.norvodex.noa.data.dao.OfflineArticlesDao
import com.norvodex.noa.data.dao.OfflinePlaylistDao
import com.norvodex.noa.data.dao.SearchHistoryDao
import com.norvodex.noa.data.models.SleepTimer
import com.norvodex.noa.data.network.RetrofitClient
import com.norvodex.noa.data.repository.AdvertRepository
import com.norvodex.noa.data.repository.HistoryRepository
import com.norvodex.noa.data.repository.PlaylistRepository
import com.norvodex.noa.data.repository.SearchRepository
import com.norvodex.noa.data.shared_prefs.User
import com.norvodex.noa.ui.shared.utils.ConnectionLiveData
import io.realm.Realm

/**
 * The media service: owns the media session and the player, and plays what the
 * AudioServiceViewModel picks (queue top, adverts, prompts). Reports every state change through
 * the session and the "PLAYBACK_STATE_CHANGED_INTENT" local broadcast.
 */
open class AudioService : MediaBrowserServiceCompat(), AudioManager.OnAudioFocusChangeListener {

    /**
     * All three are set in onCreate; the session comes first because createViewModel passes it and
     * its callback to the view model.
     */
    lateinit var mediaSession: MediaSessionCompat
    lateinit var viewModel: AudioServiceViewModel
    lateinit var player: ExoNoaMediaPlayer

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Last state given to updatePlaybackState; seekTo sends it again with the new position, so a
     * seek never switches between playing and paused.
     */
    private var playbackState = PlaybackStateCompat.STATE_NONE

    /**
     * Reschedules itself only while the player plays, so after a pause the chain ends on its next
     * run and play starts a fresh one.
     */
    private val progressRunnable = object : Runnable {
        override fun run() {
            if (player.isPlaying) {
                val position = player.playerTime
                viewModel.saveAudioPosition(position)
                // The seek bar works in seconds, so 65400 ms becomes 65.4.
                viewModel.seekBarHasProgressed(position / 1000.0)
                viewModel.userListenedAnotherSecond()
                handler.postDelayed(this, PROGRESS_INTERVAL_MILLISECONDS)
            }
        }
    }

    private val speedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Reads the stored speed and not the intent, so the sender only has to save the speed
            // and broadcast "PLAYBACK_SPEED_CHANGED".
            val speed = User.currentUser(context).playbackSpeed
            player.maybeSetPlaybackParamsWithNewSpeed(speed)
            viewModel.trackAudioSpeedChange(speed)
        }
    }

    /**
     * Lazy, so it is built when onCreate first observes it.
     */
    private val connection by lazy { ConnectionLiveData(this) }
    /**
     * Inverts the flag: false from ConnectionLiveData means offline.
     */
    private val connectionObserver = Observer<Boolean> { isOnline -> viewModel.setIsOffline(!isOnline) }

    /**
     * Registered with the system, not LocalBroadcastManager, because the car status action comes
     * from outside the app.
     */
    private val autoConnectionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            viewModel.handleAutoConnectionChange(intent)
        }
    }

    /**
     * The view model also receives this callback in createViewModel.
     */
    val mediaSessionCallback = object : MediaSessionCompat.Callback() {
        override fun onPlay() {
            // Resumes only if an item is already prepared; otherwise setupMedia loads the queue
            // top from the start.
            if (player.isPrepared) {
                viewModel.notifyAudioStateChange().value = AudioServicePlayerState.PLAY
            } else {
                setupMedia()
            }
        }

        override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
            viewModel.handlePlayMediaFromId(mediaId, extras)
            // The caller put the item at the top of the queue; one already set only resumes
            if (player.isPrepared && player.isArticleAlreadySet(mediaId)) {
                viewModel.notifyAudioStateChange().value = AudioServicePlayerState.PLAY
            } else {
                setupMedia()
            }
        }

        override fun onPlayFromSearch(query: String?, extras: Bundle?) {
            viewModel.searchForArticlesWithTerm(query)
        }

        override fun onPause() {
            viewModel.notifyAudioStateChange().value = AudioServicePlayerState.PAUSE
        }

        override fun onStop() {
            // Stop is handled as a pause, so the item stays loaded and its position is saved.
            viewModel.notifyAudioStateChange().value = AudioServicePlayerState.PAUSE
        }

        override fun onSkipToNext() {
            // Only passes whether audio plays now; the view model decides what follows.
            viewModel.skipToNext(player.isPlaying)
        }

        override fun onSkipToPrevious() {
            viewModel.skipToPrevious(player.isPlaying)
        }

        override fun onSkipToQueueItem(id: Long) {
            // Loads media only when the view model accepts the queue item id.
            if (viewModel.handleSkipToAutoItem(id)) setupMedia()
        }

        override fun onSeekTo(pos: Long) {
            seekTo(pos)
        }

        override fun onRewind() {
            // Moves back 15 seconds; seekTo clamps, so rewinding at 10000 ms lands on 0.
            seekTo(player.playerTime - SKIP_MILLISECONDS)
        }

        override fun onFastForward() {
            // Moves on 15 seconds; once the duration is known, seekTo stops at it.
            seekTo(player.playerTime + SKIP_MILLISECONDS)
        }

        override fun onCustomAction(action: String?, extras: Bundle?) {
            when (action) {
                AudioServiceAction.ACTION_REWIND.type -> onRewind()
                AudioServiceAction.ACTION_FAST_FORWARD.type -> onFastForward()
                // Only a null extras bundle falls back to SleepTimer.NO_ARTICLE_ID; a bundle
                // without the key gives getInt's default of 0.
                ACTION_SLEEP_AFTER_ARTICLE -> viewModel.updateSleepArticleId(extras?.getInt(EXTRA_ARTICLE_ID) ?: SleepTimer.NO_ARTICLE_ID)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        mediaSession = MediaSessionCompat(this, TAG)
        mediaSession.setCallback(mediaSessionCallback)
        // MediaBrowserServiceCompat needs the session token before browser clients connect.
        sessionToken = mediaSession.sessionToken

        player = ExoNoaMediaPlayer(this, ExoNoaEventListener(this))
        viewModel = createViewModel()
        // Applies the stored speed at once; respondToOnPreparedEvent applies it again for each
        // prepared item.
        player.maybeSetPlaybackParamsWithNewSpeed(User.currentUser(this).playbackSpeed)

        // Observers are attached before loadPreviouslyListening runs, so any item it posts reaches
        // the player.
        observeViewModel()
        // The view model tells the user to download what cannot stream while the network is gone
        connection.observeForever(connectionObserver)
        viewModel.loadPreviouslyListening()

        val broadcasts = LocalBroadcastManager.getInstance(this)
        broadcasts.registerReceiver(speedReceiver, IntentFilter("PLAYBACK_SPEED_CHANGED"))
        registerReceiver(autoConnectionReceiver, IntentFilter(AUTO_CONNECTION_STATUS))
    }

    private fun createViewModel(): AudioServiceViewModel {
        val user = User.currentUser(this)
        // A user without a server id has the local DAOs keyed by "0".
        val userId = user.serverID ?: "0"
        val api = RetrofitClient().buildClient(RetrofitClient.BASE_URL, user.basicAuthToken)
        // One default Realm instance, opened in onCreate, is shared by all three DAOs.
        val realm = Realm.getDefaultInstance()
        val offlinePlaylistDao = OfflinePlaylistDao(realm, userId, api, DiskCache.sharedStoryArticleCacheInstance(this))
        return AudioServiceViewModel(
            this, mediaSession, mediaSessionCallback,
            SearchRepository(api, SearchHistoryDao(realm, userId)),
            PlaylistRepository(api, offlinePlaylistDao, OfflineArticlesDao(realm, userId)),
            AdvertRepository(api),
            HistoryRepository(api, user)
        )
    }

    private fun observeViewModel() {
        // For each new item the metadata is published, the old item is dropped and the new one
        // prepared asynchronously; the session shows buffering until the prepared event arrives.
        viewModel.notifyLoadNextItem().observeForever { item ->
            viewModel.getMediaSessionMetadata(item)?.let { setMetadata(it.build()) }
            player.resetCurrentAudioItem()
            player.setMediaSource(item)
            player.prepareAsync()
            updatePlaybackState(PlaybackStateCompat.STATE_BUFFERING)
        }
        viewModel.notifyAudioStateChange().observeForever { state ->
            when (state) {
                AudioServicePlayerState.PLAY -> play()
                AudioServicePlayerState.PAUSE -> pause()
                // pause() already reported the old position, so after rewinding to 0 the paused
                // state is sent again with position 0.
                AudioServicePlayerState.PAUSE_RESTART -> {
                    pause()
                    player.seekTo(0)
                    updatePlaybackState(PlaybackStateCompat.STATE_PAUSED)
                }
                // Passes false, so the skip behaves as if nothing were playing.
                AudioServicePlayerState.NEXT -> viewModel.skipToNext(false)
                else -> {}
            }
        }
        viewModel.notifyOnSeekTo().observeForever { position -> player.seekTo(position) }
        viewModel.notifyMetadataUpdateNeeded().observeForever { builder -> setMetadata(builder.build()) }
        viewModel.notifyOnPrepared().observeForever { item ->
            item?.let { viewModel.getMediaSessionMetadata(it) }?.let { setMetadata(it.build()) }
        }
    }

    /** What the session shows now: the item's metadata and the playback state. */
    var metadata: MediaMetadataCompat? = null
        private set
    var playbackStateCompat: PlaybackStateCompat? = null
        private set

    private fun setMetadata(metadata: MediaMetadataCompat) {
        this.metadata = metadata
        mediaSession.setMetadata(metadata)
    }

    private fun setupMedia() {
        viewModel.setupMedia(true)
        viewModel.setFirstPlayInSession()
    }

    private fun play() {
        // This service is the focus listener, so focus changes arrive at onAudioFocusChange.
        viewModel.didRetrieveAudioFocus(getSystemService(Context.AUDIO_SERVICE) as AudioManager, this)
        mediaSession.isActive = true
        player.start()
        viewModel.setIsPlaying()
        viewModel.trackMediaStart()
        updatePlaybackState(PlaybackStateCompat.STATE_PLAYING)
        // Removing first keeps a repeated play from running two progress chains at once.
        handler.removeCallbacks(progressRunnable)
        handler.postDelayed(progressRunnable, PROGRESS_INTERVAL_MILLISECONDS)
    }

    private fun pause() {
        player.pause()
        // Saves the position on every pause, so playback can resume there later.
        viewModel.saveAudioPosition(player.playerTime)
        handler.removeCallbacks(progressRunnable)
        updatePlaybackState(PlaybackStateCompat.STATE_PAUSED)
    }

    private fun seekTo(position: Long) {
        // Within the item: from 0 to its duration, once the player knows it
        val duration = player.getDurationMillis()
        // With a duration of 300000 ms, a target of 310000 gives 300000 and -5000 gives 0; while
        // the duration is 0 or less, only the lower bound applies.
        val newPosition = maxOf(0L, if (duration > 0) minOf(position, duration) else position)
        player.seekTo(newPosition)
        viewModel.trackSeekTo(newPosition / 1000.0)
        viewModel.saveAudioPosition(newPosition)
        // Keeps the current state and sends only the new position.
        updatePlaybackState(playbackState, newPosition)
    }

    /**
     * The default position is read at call time, so seekTo passes its target to avoid reporting a
     * position the player has not reached yet.
     */
    private fun updatePlaybackState(state: Int, position: Long = player.playerTime) {
        playbackState = state
        val playbackStateCompat = viewModel.getPlaybackStateBuilder(state, position).build()
        this.playbackStateCompat = playbackStateCompat
        mediaSession.setPlaybackState(playbackStateCompat)
        // The same state goes out as a local broadcast for in-app listeners that are not session
        // controllers.
        val intent = Intent(PLAYBACK_STATE_CHANGED_INTENT)
        intent.putExtra(PLAYBACK_STATE, playbackStateCompat)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    // region player events
    open fun respondToOnPreparedEvent() {
        player.maybeSetPlaybackParamsWithNewSpeed(User.currentUser(this).playbackSpeed)
        viewModel.respondToPreparedEvent()
    }

    open fun respondToOnCompletionEvent() {
        // Ends the progress chain at the end of an item; the next play starts it again.
        handler.removeCallbacks(progressRunnable)
        viewModel.respondToCompletionEvent()
    }

    fun respondToOnErrorEvent(message: String) {
        updatePlaybackState(PlaybackStateCompat.STATE_ERROR)
        viewModel.respondToErrorEvent()
    }
    // endregion

    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            // A permanent loss and a short loss both pause and report the paused state.
            AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                pause()
            }
            // Ducking lowers the volume to 0.2 instead of pausing, and regaining focus restores 1.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> player.setVolume(DUCK_VOLUME)
            AudioManager.AUDIOFOCUS_GAIN -> player.setVolume(1f)
        }
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot? {
        // A null root from the view model refuses the client.
        return viewModel.onGetRoot(clientPackageName)
    }

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        viewModel.onLoadChildren(parentId, result)
    }

    override fun onDestroy() {
        // Teardown runs in reverse of onCreate: the progress chain stops and the position is saved
        // while the player still exists, then the receivers and observer are removed, and the view
        // model, player and session are released last.
        handler.removeCallbacks(progressRunnable)
        viewModel.saveAudioPosition(player.playerTime)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(speedReceiver)
        unregisterReceiver(autoConnectionReceiver)
        connection.removeObserver(connectionObserver)
        viewModel.deInit()
        player.release()
        mediaSession.release()
        super.onDestroy()
    }

    companion object {
        const val TAG = "AudioService"
        const val PLAYBACK_STATE_CHANGED_INTENT = "PLAYBACK_STATE_CHANGED_INTENT"
        const val PLAYBACK_STATE = "PLAYBACK_STATE"
        const val ACTION_SLEEP_AFTER_ARTICLE = "ACTION_SLEEP_AFTER_ARTICLE"
        const val EXTRA_ARTICLE_ID = "ARTICLE_ID"
        const val SKIP_MILLISECONDS = 15000L
        private const val PROGRESS_INTERVAL_MILLISECONDS = 1000L
        private const val DUCK_VOLUME = 0.2f
        private const val AUTO_CONNECTION_STATUS = "com.google.android.gms.car.media.STATUS"
    }
}
