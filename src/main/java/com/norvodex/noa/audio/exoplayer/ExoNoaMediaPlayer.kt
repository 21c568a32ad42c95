/*
 * Wraps a single ExoPlayer set up for progressive audio loaded through a configurable data source,
 * and gives it MediaPlayer-style calls. Callers first build a source with setMediaSource and then
 * call prepareAsync. That call hands the source to ExoPlayer and arms ExoNoaEventListener, so the
 * next ready state is reported as prepared. After that, start, pause and setPlayWhenReady only
 * toggle playWhenReady. Position and duration are read from the player only while it is ready or
 * buffering, and are 0 otherwise. A partial wake lock is taken at construction with a timeout and
 * is released in release.
 */
package com.norvodex.noa.audio.exoplayer

import android.content.Context
import android.os.PowerManager
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SeekParameters
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.Util
import com.norvodex.noa.R
import com.norvodex.noa.audio.AudioItem

class ExoNoaMediaPlayer(context: Context, eventListener: ExoNoaEventListener) {

    private val exoPlayer: ExoPlayer
    private var currentMediaSource: MediaSource? = null
    private val dataSourceFactory: DataSource.Factory
    private val wakeLock: PowerManager.WakeLock
    private val listener: ExoNoaEventListener
    private var currentAudioItemID: String? = null

    /**
     * The player must be built before the listener is attached. The listener is what turns player
     * states into AudioService events.
     */
    init {
        exoPlayer = initExoPlayer(context)
        dataSourceFactory = initDataSourceFactory(context)
        wakeLock = initWakeLock(context)
        listener = eventListener
        exoPlayer.addListener(listener)
    }

    private fun initExoPlayer(context: Context): ExoPlayer {
        val customRenderersFactory: DefaultRenderersFactory = DefaultRenderersFactory(context)
        // extra back buffer to allow rewinding
        val backBufferDurationMs: Int = minutesToMilliseconds(60)
        // The back buffer of 60 minutes is 3,600,000 ms, and true keeps it from the previous
        // keyframe. The load window is 120,000 to 300,000 ms. Playback starts, and resumes after a
        // rebuffer, once 60,000 ms are buffered. Prioritizing time means these durations win over
        // byte-size limits.
        val minBufferMs: Int = minutesToMilliseconds(2)
        val maxBufferMs: Int = minutesToMilliseconds(5)
        val trackSelectionFactory = AdaptiveTrackSelection.Factory()
        val trackSelector = DefaultTrackSelector(context, trackSelectionFactory)
        val loadControl: LoadControl = DefaultLoadControl.Builder()
            .setBackBuffer(backBufferDurationMs, true)
            .setBufferDurationsMs(
                minBufferMs,
                maxBufferMs,
                minutesToMilliseconds(1),
                minutesToMilliseconds(1)
            )
            .setPrioritizeTimeOverSizeThresholds(true)
            .build()
        return ExoPlayer.Builder(context)
            .setRenderersFactory(customRenderersFactory)
            .setTrackSelector(trackSelector)
            .setLoadControl(loadControl)
            .setSeekParameters(SeekParameters.CLOSEST_SYNC)
            .build()
    }

    private fun initDataSourceFactory(context: Context): DataSource.Factory {
        // HTTP connects and reads time out after 8 seconds, and redirects may switch between http
        // and https. DefaultDataSource serves non-HTTP URIs itself and hands HTTP ones to this
        // factory.
        val userAgent = Util.getUserAgent(context, context.getString(R.string.app_name))
        val httpDataSourceFactory = DefaultHttpDataSource.Factory()
            .setUserAgent(userAgent)
            .setConnectTimeoutMs(8000)
            .setReadTimeoutMs(8000)
            .setAllowCrossProtocolRedirects(true)
        return DefaultDataSource.Factory(context, httpDataSourceFactory)
    }

    private fun initWakeLock(context: Context): PowerManager.WakeLock {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        val wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG)
        // The timeout is 600,000 ms, after which the lock lapses even if release() is never
        // called.
        wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/)
        return wakeLock
    }

    fun getDurationMillis(): Long {
        return if (isPositionPossible) {
            // an unknown duration is reported as 0
            val durationMs = exoPlayer.duration
            if (durationMs == C.TIME_UNSET) {
                return 0
            }
            durationMs
        } else {
            0
        }
    }

    val playerTime: Long
        get() = if (isPositionPossible) exoPlayer.currentPosition else 0

    /**
     * This is true only when the player is ready and asked to play. Buffering or an unprepared
     * player counts as not playing, even with playWhenReady set.
     */
    val isPlaying: Boolean
        get() = isPrepared && exoPlayer.playWhenReady

    val isPrepared: Boolean
        get() = exoPlayer.playbackState == Player.STATE_READY

    val isPlayerPreparedAndPlaying: Boolean
        get() = isPrepared && isPlaying

    private val isPositionPossible: Boolean
        get() = exoPlayer.playbackState == Player.STATE_READY || exoPlayer.playbackState == Player.STATE_BUFFERING

    /**
     * An article whose id is already loaded is skipped. Otherwise the player is stopped and
     * emptied. The new source is only built here and reaches the player in prepareAsync.
     */
    fun setMediaSource(audioItem: AudioItem) {
        if (!shouldSetMediaSource(audioItem)) return

        reset() //reset exoplayer
        currentAudioItemID = audioItem.getIdAsString()

        // Constant-bitrate seeking lets files without a seek index still be seeked, by estimating
        // byte offsets from the bitrate.
        val extractorsFactory = DefaultExtractorsFactory().setConstantBitrateSeekingEnabled(true)
        val mediaItem = MediaItem.Builder()
            .setUri(audioItem.getUri())
            .build()

        currentMediaSource = ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
            .createMediaSource(mediaItem)
    }

    /**
     * If article "42" is current, setting "42" again returns false, while a different article, or
     * any advert, returns true.
     */
    private fun shouldSetMediaSource(audioItem: AudioItem): Boolean {
        //an article is only set once, adverts are always set again
        return audioItem.isAdvert() || !isArticleAlreadySet(
            audioItem.getIdAsString())
    }

    fun isArticleAlreadySet(articleId: String?): Boolean {
        // A null current id never matches, so after resetCurrentAudioItem the same article can be
        // set again.
        return currentAudioItemID != null && currentAudioItemID.equals(articleId)
    }

    fun resetCurrentAudioItem() {
        currentAudioItemID = null
    }

    fun prepareAsync() {
        if (currentMediaSource == null) return
        // Passing false for resetPosition keeps the player's position instead of jumping to the
        // item's default start.
        exoPlayer.setMediaSource(currentMediaSource!!, false)
        exoPlayer.prepare()
        listener.setMediaIsPrepared()
    }

    fun setPlayWhenReady(doPlay: Boolean) {
        exoPlayer.playWhenReady = doPlay
    }

    fun pause() {
        exoPlayer.playWhenReady = false
    }

    fun start() {
        exoPlayer.playWhenReady = true
    }

    fun stop() {
        // Stop only resets while playing or buffering to play; a paused or unprepared player keeps its media.
        if (isPositionPossible && exoPlayer.playWhenReady) {
            reset()
        }
    }

    fun setVolume(volume: Float) {
        exoPlayer.setVolume(volume)
    }

    fun seekTo(millis: Long) {
        exoPlayer.seekTo(millis)
    }

    fun maybeSetPlaybackParamsWithNewSpeed(speedValue: Float) {
        exoPlayer.playbackParameters = PlaybackParameters(speedValue)
    }

    /**
     * Stopping and clearing media items does not clear currentAudioItemID, so isArticleAlreadySet
     * still reports the old article until resetCurrentAudioItem is called.
     */
    fun reset() {
        exoPlayer.stop()
        exoPlayer.clearMediaItems()
    }

    fun release() {
        exoPlayer.release()
        // The isHeld check avoids releasing a lock that has already timed out.
        if (wakeLock.isHeld) {
            wakeLock.release()
        }
    }

    /**
     * For example, 2 minutes becomes 120 seconds, which is 120,000 ms.
     */
    private fun minutesToMilliseconds(minute: Int): Int {
        val seconds = minute * 60
        return seconds * 1000
    }

    companion object {
        private const val TAG = "ExoNoaMediaPlayer"
    }
}
