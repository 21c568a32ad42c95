/*
 * Turns playback progress from the audio service into events for the Tracking wrapper,
 * MixpanelTracking and HistoryRepository, covering articles, adverts, audio focus, speed, seeks
 * and Android Auto. The progress calls (seekBarHasProgressed, incrementTotalListenDuration) fill
 * shared counters that the start, interval and completion calls read later. So progress must be
 * fed before an item ends, and resetListenDurations must run between items. Listen-interval events
 * fire each time progress passes the next multiple of TRACKING_INTERVAL. The class also relays the
 * repository's ad-should-play-next flag to its own observers.
 */
package com.norvodex.noa.audio

import android.content.Context
import android.content.Intent

import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.AndroidAutoAction
import com.norvodex.noa.config.constants.tracking.AudioState
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.config.constants.types.AdvertType
import com.norvodex.noa.data.repository.HistoryRepository
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.Tracking
import com.norvodex.noa.tracking.mixpanel.MixpanelTracking

import kotlin.math.roundToInt

class AudioServiceTracking(
    private val context: Context,
    private val historyRepository: HistoryRepository
) {
    private val tracking: Tracking = Tracking.newInstance(context)
    /**
     * Holds a copy of the repository's flag, which callers observe through onAdShouldPlayNext.
     */
    private val adShouldPlayNext = MutableLiveData<Boolean>()

    /**
     * Latest position from seekBarHasProgressed; trackArticleListenInterval compares it against
     * currentListenInterval.
     */
    private var seekbarProgress = 0.0
    /**
     * Highest position reached so far; reported as the listen length in completion events and the
     * broadcast.
     */
    private var longestPlaybackDuration = 0.0
    /**
     * Grows by one on each incrementTotalListenDuration call; the caller decides how often that
     * happens.
     */
    private var totalListenDuration = 0.0
    /**
     * Position threshold for the next interval event; 0.0 until updateCurrentListenInterval first
     * runs.
     */
    private var currentListenInterval = 0.0

    init {
        // Each value the repository emits is copied into adShouldPlayNext.
        historyRepository.onAdShouldPlayNext().observeForever {
            adShouldPlayNext.value = it
        }
    }

    // Tracking
    fun incrementTotalListenDuration() {
        totalListenDuration++
    }

    fun seekBarHasProgressed(newPosition: Double) {
        seekbarProgress = newPosition
        // Only forward movement raises the maximum, so after reaching 50.0 and seeking back to
        // 20.0 the listen length stays 50.0.
        if(newPosition > longestPlaybackDuration) {
            longestPlaybackDuration = newPosition
        }
    }

    /**
     * seekbarProgress is kept, so shouldResetListenInterval can still see the old position until
     * new progress arrives.
     */
    fun resetListenDurations() {
        longestPlaybackDuration = 0.0
        totalListenDuration = 0.0
        currentListenInterval = 0.0
    }

    fun getListenDuration() = longestPlaybackDuration

    /**
     * Null items and premium-article prompts report nothing. Every other item gets the broadcast,
     * the Tracking, Mixpanel and history calls, all using the current counters.
     */
    fun trackArticleEnd(currentAudioItem: AudioItem?, playbackSpeed: Float) {
        currentAudioItem?.let { item: AudioItem ->

            if (item.advertType != AdvertType.PREMIUM_ARTICLE) {
                sendArticleCompletedBroadcast(item)

                tracking.trackAudioArticleCompleted(
                    item.id,
                    item.title,
                    item.hasListened,
                    longestPlaybackDuration,
                    totalListenDuration,
                    playbackSpeed,
                    item.audioLength
                )

                MixpanelTracking(context).trackArticleEnd(item, longestPlaybackDuration)

                historyRepository.trackAudioArticleCompleted(
                    item.id,
                    longestPlaybackDuration,
                    totalListenDuration,
                    System.currentTimeMillis()
                )
            }
        }
    }

    /**
     * The start position is always reported as 0.0, whatever the seekbar shows.
     */
    fun trackArticleStart(audioItem: AudioItem?) {
        audioItem?.let { item ->

            if (!item.isAdvert) {
                tracking.trackAudioArticleStarted(
                    item.id,
                    item.title,
                    item.hasListened,
                    0.0
                )
            }
        }
    }

    /**
     * Sends at most one event per call and reports the old threshold, not the exact progress. With
     * a threshold of 0.0 and progress 23.0, an event with 0.0 goes out and the threshold moves to
     * 30.0.
     */
    fun trackArticleListenInterval(audioItem: AudioItem?) {
        audioItem?.let {
            if (!it.isAdvert) {
                if (seekbarProgress > currentListenInterval) {
                    MixpanelTracking(context).trackArticleListenInterval(
                        it,
                        currentListenInterval
                    )
                    updateCurrentListenInterval()
                }
            }
        }
    }

    /**
     * True when no threshold has been set yet but progress is already past one interval, for
     * example after a seek to 35.0.
     */
    fun shouldResetListenInterval(): Boolean {
        return currentListenInterval == 0.0 && seekbarProgress > TRACKING_INTERVAL
    }

    fun updateCurrentListenInterval() {
        // Rounds progress to the nearest multiple of TRACKING_INTERVAL, then adds one interval so
        // the next threshold lies ahead. Progress 23.0 gives 2 * 10 + 10 = 30.0 and 27.0 gives
        // 3 * 10 + 10 = 40.0.
        currentListenInterval =
            (seekbarProgress / TRACKING_INTERVAL).roundToInt() * TRACKING_INTERVAL + TRACKING_INTERVAL
    }

    /**
     * Premium and balance-empty prompts get a localized title and id -1. Regular adverts keep
     * their own id and title. Other advert types send no Tracking event, but Mixpanel still
     * records the start for any advert. A missing article id becomes -1.
     */
    fun trackAdStart(audioItem: AudioItem?) {
        audioItem?.let {
            if (it.isAdvert) {
                val currentArticleID = it.advertCurrentArticleID ?: -1
                when (it.advertType) {
                    AdvertType.PREMIUM_ARTICLE -> {
                        val title = context.getString(R.string.PremiumArticleAdvert)
                        tracking.trackAudioAdStarted(-1, title, 0.0, currentArticleID)
                    }
                    AdvertType.BALANCE_EMPTY -> {
                        val title = context.getString(R.string.NoListensAdvert)
                        tracking.trackAudioAdStarted(-1, title, 0.0, currentArticleID)
                    }
                    AdvertType.ADVERT -> {
                        val title = it.title
                        tracking.trackAudioAdStarted(it.id, title, 0.0, currentArticleID)
                    }
                    else -> {}
                }
                MixpanelTracking(context).trackAdvertStart(
                    it.id,
                    it.title,
                    it.audioLength
                )
            }
        }
    }

    /**
     * Uses the item's own title, unlike trackPromptComplete, which swaps in a localized one.
     */
    fun trackAdComplete(audioItem: AudioItem?, playbackSpeed: Float) {
        audioItem?.let {
            if(audioItem.isAdvert) {
                trackAdvert(audioItem, audioItem.title, playbackSpeed)
            }
        }
    }

    /**
     * Any advert type other than PREMIUM_ARTICLE gets the no-listens title.
     */
    fun trackPromptComplete(audioItem: AudioItem?, playbackSpeed: Float) {
        audioItem?.let {
            if(it.isAdvert) {
                val adTitle = if(it.advertType == AdvertType.PREMIUM_ARTICLE) {
                    context.resources.getString(R.string.PremiumArticleAdvert)
                } else {
                    context.resources.getString(R.string.NoListensAdvert)
                }
                trackAdvert(it, adTitle, playbackSpeed)
            }
        }
    }

    /**
     * Tracking and history receive the given title while Mixpanel receives audioItem.title. A
     * missing article id is sent as -1 to both Tracking and history.
     */
    private fun trackAdvert(audioItem: AudioItem, title: String, playbackSpeed: Float) {
        tracking.trackAudioAdCompleted(
            audioItem.id,
            title,
            longestPlaybackDuration,
            totalListenDuration,
            0.0,
            playbackSpeed,
            audioItem.advertCurrentArticleID ?: -1,
            audioItem.audioLength
        )

        MixpanelTracking(context).trackAdvertEnd(
            audioItem.id,
            audioItem.title,
            audioItem.audioLength,
            longestPlaybackDuration
        )

        historyRepository.trackAdvert(
            audioItem.id,
            longestPlaybackDuration,
            0.0,
            audioItem.advertCurrentArticleID ?: -1
        )
    }


    /**
     * Reported for adverts and articles alike, with the current counters.
     */
    fun trackAudioFocusChange(audioItem: AudioItem?, audioState: AudioState) {
        audioItem?.let {
            tracking.trackAudioFocusChanged(
                it.id,
                it.title,
                longestPlaybackDuration,
                totalListenDuration,
                audioState
            )
        }
    }

    fun trackAudioSpeedChange(audioItem: AudioItem?, value: Float) {
        audioItem?.let {
            if (!it.isAdvert) {
                tracking.trackAudioSpeedChange(it.id, it.title, value)
            }
        }
    }

    fun trackSeekTo(audioItem: AudioItem?, pos: Double) {
        audioItem?.let {
            if (!it.isAdvert) {
                tracking.trackAudioSeekTo(
                    it.id,
                    it.title,
                    pos,
                    totalListenDuration
                )
            }
        }
    }

    /**
     * Each Android Auto event uses the connected-car screen for both ScreenInfo fields and is
     * mirrored to Mixpanel.
     */
    fun trackAndroidAutoOpen() {
        tracking.trackAndroidAuto(
            AndroidAutoAction.OPEN,
            ScreenInfo(ScreenName.CONNECTED_CAR_SCREEN, ScreenName.CONNECTED_CAR_SCREEN)
        )
        MixpanelTracking(context).trackAndroidAutoOpen()
    }

    fun trackAndroidAutoArticleClick() {
        tracking.trackAndroidAuto(
            AndroidAutoAction.ARTICLE_CLICKED,
            ScreenInfo(ScreenName.CONNECTED_CAR_SCREEN, ScreenName.CONNECTED_CAR_SCREEN)
        )
        MixpanelTracking(context).trackAndroidAutoArticleClick()
    }

    fun trackAndroidAutoArticleSkip() {
        tracking.trackAndroidAuto(
            AndroidAutoAction.ARTICLE_SKIPPED,
            ScreenInfo(ScreenName.CONNECTED_CAR_SCREEN, ScreenName.CONNECTED_CAR_SCREEN)
        )
        MixpanelTracking(context).trackAndroidAutoArticleSkip()
    }

    fun trackAndroidAutoConnected() {
        tracking.trackAndroidAuto(
            AndroidAutoAction.CONNECTED,
            ScreenInfo(ScreenName.CONNECTED_CAR_SCREEN, ScreenName.CONNECTED_CAR_SCREEN)
        )
        MixpanelTracking(context).trackAndroidAutoConnected()
    }

    fun trackAndroidAutoDisconnected() {
        tracking.trackAndroidAuto(
            AndroidAutoAction.DISCONNECTED,
            ScreenInfo(ScreenName.CONNECTED_CAR_SCREEN, ScreenName.CONNECTED_CAR_SCREEN)
        )
        MixpanelTracking(context).trackAndroidAutoDisconnected()
    }


    /**
     * Sent only to receivers in this process through LocalBroadcastManager. The listen length is
     * narrowed to Float, and the series flag is true whenever articleSeries is non-null.
     */
    private fun sendArticleCompletedBroadcast(audioItem: AudioItem) {
        val intent = Intent("ARTICLE_COMPLETED_INTENT").apply {
            putExtra("COMPLETED_ARTICLE_ID", audioItem.id)
            putExtra("COMPLETED_ARTICLE_LISTEN_LENGTH", longestPlaybackDuration.toFloat())
            putExtra(
                "COMPLETED_ARTICLE_IS_IN_SERIES",
                audioItem.articleSeries != null
            )
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }


    /**
     * Returns the mutable instance itself, so callers can set values as well as observe.
     */
    fun onAdShouldPlayNext(): MutableLiveData<Boolean> {
        return adShouldPlayNext
    }

    companion object {
        /**
         * Step for interval events, in the same units as seekbar progress.
         */
        private const val TRACKING_INTERVAL = 10.0
    }
}
