/*
 * Decides what a media playback service plays next, choosing among queued articles, real adverts
 * and prompts that stand in for an article the user may not play, because it is premium or the
 * listen balance is empty. It keeps the current AudioItem and the doPlay, doSleep and
 * isFirstSessionArticle flags. It does not drive the player itself: it publishes decisions through
 * LiveData streams (next item, player state, seek position, prepared item, metadata) that the
 * caller observes. Player events come back through the respondTo… methods, and internal observers
 * react to search results, the tracking's advert-next signal and advert responses. deInit closes
 * the Realm opened at construction.
 */
package com.norvodex.noa.audio

import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.media.MediaBrowserServiceCompat
import com.norvodex.noa.R
import com.norvodex.noa.audio.helper.AndroidAutoHelper
import com.norvodex.noa.audio.helper.MediaMetadataHelper
import com.norvodex.noa.config.constants.tracking.AudioState
import com.norvodex.noa.config.constants.types.AdvertType
import com.norvodex.noa.config.constants.types.ArticleViewTypes
import com.norvodex.noa.config.constants.types.AudioServiceAction
import com.norvodex.noa.config.constants.types.AudioServicePlayerState
import com.norvodex.noa.data.cache.DiskCache
import com.norvodex.noa.data.dao.QueueDao
import com.norvodex.noa.data.db.GenericResultTransformed
import com.norvodex.noa.data.itemviews.AdvertItemView
import com.norvodex.noa.data.itemviews.ArticleItemView
import com.norvodex.noa.data.models.GenericResultSection
import com.norvodex.noa.data.network.RetrofitClient
import com.norvodex.noa.data.repository.AdvertRepository
import com.norvodex.noa.data.repository.HistoryRepository
import com.norvodex.noa.data.repository.PlaylistRepository
import com.norvodex.noa.data.repository.QueueRepository
import com.norvodex.noa.data.repository.SearchRepository
import com.norvodex.noa.data.shared_prefs.User
import com.norvodex.noa.ui.shared.transforms.Transforms
import com.norvodex.noa.util.Helper
import io.realm.Realm

/**
 * Construction has side effects: it opens the default Realm, resolves the current user, builds the
 * queue repository when a user exists and registers forever-observers, so the LiveData streams can
 * fire as soon as the constructor returns.
 */
class AudioServiceViewModel(
        context: Context,
        mediaSession: MediaSessionCompat,
        mediaSessionCallback: MediaSessionCompat.Callback,
        searchRepository: SearchRepository,
        playlistRepository: PlaylistRepository,
        advertRepository: AdvertRepository,
        historyRepository: HistoryRepository
) {
    private val context: Context
    private val searchRepository: SearchRepository
    private val playlistRepository: PlaylistRepository
    private val advertRepository: AdvertRepository
    private val realm: Realm
    private val audioTracking: AudioServiceTracking
    private val autoHelper: AndroidAutoHelper
    private val metadataHelper: MediaMetadataHelper
    /**
     * This is the search repository's own results LiveData, so a search() call on that repository
     * is what drives the search-results observer registered in initObservers.
     */
    private val genericResultsSection: MutableLiveData<List<GenericResultSection>>

    private val onPreviouslyListeningLoaded: MutableLiveData<String>
    private val onLoadNextItem: MutableLiveData<AudioItem>
    private val onPrepared: MutableLiveData<AudioItem>
    private val onMetadataUpdateNeeded: MutableLiveData<MediaMetadataCompat.Builder>
    private val onAudioStateChange: MutableLiveData<AudioServicePlayerState>
    private val onSeekTo: MutableLiveData<Long>

    /**
     * Stays null when no user was found; every queue helper then returns null or does nothing, so
     * getTopOfQueue yields null and playback goes to handleNoArticlesRemaining.
     */
    private var queueRepository: QueueRepository? = null

    private var user: User? = null

    /**
     * Id of the article after which playback should stop; compared against the finishing article
     * in updateDoSleepStatus.
     */
    private var sleepArticleID: Int? = null

    /**
     * The item last handed to onLoadNextItem: an article, a real advert or a prompt. It is null
     * before the first load and is reset to null when loadArticle finds the queue empty.
     */
    private var currentAudioItem: AudioItem? = null

    /**
     * While true, setupMedia(true) requests an advert before the first article;
     * setFirstPlayInSession clears it.
     */
    private var isFirstSessionArticle: Boolean
    /**
     * Read by respondToPreparedEvent: true starts the prepared item, false leaves it paused at the
     * saved position. trackMediaStart also reads it.
     */
    private var doPlay: Boolean

    private var isOffline: Boolean = false

    /**
     * Set when the sleep article completes and consumed by the next prepared event, which then
     * forces a pause at position 0.
     */
    private var doSleep: Boolean = false

    /**
     * False when there is no current item.
     */
    val isPlayingAd: Boolean
        get() = currentAudioItem?.isAdvert == true

    init {
        this.context = context
        this.searchRepository = searchRepository
        this.playlistRepository = playlistRepository
        this.advertRepository = advertRepository
        this.realm = Realm.getDefaultInstance()
        this.audioTracking = AudioServiceTracking(context, historyRepository)
        this.autoHelper = AndroidAutoHelper(context, mediaSession, mediaSessionCallback, historyRepository)
        this.metadataHelper = MediaMetadataHelper(context)
        this.genericResultsSection = searchRepository.searchResults
        this.onPreviouslyListeningLoaded = MutableLiveData()
        this.onLoadNextItem = MutableLiveData()
        this.onPrepared = MutableLiveData()
        this.onMetadataUpdateNeeded = MutableLiveData()
        this.onAudioStateChange = MutableLiveData()
        this.onSeekTo = MutableLiveData()
        this.isFirstSessionArticle = true
        this.doPlay = true

        // The user must be resolved before the queue, because the queue DAO and the client's auth
        // token come from it; the observers are registered last.
        initUserAndQueue()
        initObservers()
    }

    /**
     * Records the end of whatever is current before closing the Realm: an advert completion for
     * ads, otherwise the article's listen time. The QueueDao shares this Realm, so the queue
     * should not be used after this call.
     */
    fun deInit() {
        if (isPlayingAd) {
            trackAdComplete()
        } else {
            trackPlayback()
        }

        realm.close()
    }

    private fun initUserAndQueue() {
        initUser()
        initQueue()
    }

    private fun initUser() {
        // Keeps the cached user when the stored current user has the same server ID; otherwise it
        // replaces it.
        if (user != null && User.currentUser(context)!!.serverIDInt == user!!.serverIDInt) return
        user = User.currentUser(context)
    }

    /**
     * Builds the queue on a Realm DAO scoped to the user's server ID and on a network client
     * authorised with the user's basic auth token. Without a user, queueRepository keeps its
     * previous value.
     */
    private fun initQueue() {
        if (user != null) {
            val id = user!!.serverIDInt
            val queueDao = QueueDao(realm, id)
            val retrofitClient = RetrofitClient()
            val service = retrofitClient.buildClient("https://api.podcast-service.example", user!!.getBasicAuthToken())
            queueRepository = QueueRepository(queueDao, service)
        }
    }

    /**
     * Restores the top of the queue as the item the user was listening to. Note that loadPrompt
     * ends in loadAdvert, which sets doPlay to true, so the doPlay = false below must come after
     * it to keep the premium prompt paused.
     */
    fun loadPreviouslyListening() {
        val topOfQueue = getTopOfQueue() ?: return

        if (null != user && !user!!.canPlayPremiumAudioItem(topOfQueue)) {
            loadPrompt(createAdvertAudioItem(AdvertType.PREMIUM_ARTICLE))
            doPlay = false
            return
        }

        // The stored position is in milliseconds and tracking takes seconds; for example, 90500 ms
        // becomes 90.5.
        audioTracking.seekBarHasProgressed(this.lastAudioPosition.toDouble() / 1000)
        audioTracking.updateCurrentListenInterval()
        onPreviouslyListeningLoaded.setValue(topOfQueue.idAsString)

        // Metadata is published only when a queue repository exists, because
        // getMediaSessionMetadata needs the article count.
        val builder = getMediaSessionMetadata(topOfQueue) ?: return
        onMetadataUpdateNeeded.setValue(builder)
    }

    private fun initObservers() {
        // When Android Auto setup completes, the metadata for the current item is published again
        // so the connected display shows it.
        autoHelper.notifyOnAutoSetupComplete().observeForever { _ ->
            val item = currentAudioItem ?: return@observeForever
            val metadataBuilder = getMediaSessionMetadata(item) ?: return@observeForever
            onMetadataUpdateNeeded.setValue(metadataBuilder)
        }

        // When the converted results contain an article, they replace the queue with the first one
        // as the clicked article under the SEARCH type. With none, the queue is left as it was.
        // prepareToPlay(true) runs in both cases.
        transformSearchResults().observeForever { transformedResults ->
            val articles = Transforms().transformSearchResultsToArticlesOnly(transformedResults, 5)
            val firstArticle = articles?.firstOrNull()

            if (firstArticle == null) {
                prepareToPlay(true)
                return@observeForever
            }

            setQueueArticles(articles, firstArticle, ArticleViewTypes.SEARCH)
            prepareToPlay(true)
        }

        // A prompt for the top item always takes precedence. Otherwise the signal chooses between
        // requesting an advert, whose response arrives in the observer below, and loading the
        // article directly.
        audioTracking.onAdShouldPlayNext().observeForever { adShouldPlayNext ->
            val itemToPlay = getTopOfQueue()
            val advertAudioToPlay = if (itemToPlay != null) createAudioPromptItem(itemToPlay) else null
            if (advertAudioToPlay != null) {
                loadPrompt(advertAudioToPlay)
                return@observeForever
            }

            if (adShouldPlayNext) {
                advertRepository.requestAdvert()
            } else {
                loadArticle()
            }
        }

        // A null response or any failure building the advert falls back to the article, or the
        // prompt that stands for it, so a failed advert request never stalls playback.
        advertRepository.onAdvertRetrieved().observeForever { response ->
            try {
                if (response == null) {
                    loadArticleOrPrompt()
                    return@observeForever
                }

                val advert = AdvertItemView(response)
                notifyAdvertRetrieved(advert)
                loadAdvert(createAdvertAudioItem(AdvertType.ADVERT, advert))
            } catch (ex: Exception) {
                loadArticleOrPrompt()
            }
        }
    }

    /**
     * Hands the advert to the play screen by local broadcast: the item is parcelled into a Bundle
     * under the AD_KEY type, and that Bundle is put under the "AD_KEY" extra.
     */
    private fun notifyAdvertRetrieved(advertItemView: AdvertItemView) {
        val bundle = Bundle()
        bundle.putParcelable(AudioServiceAction.AD_KEY.type, advertItemView)
        val intent = Intent("PLAY_SCREEN_SET_ADVERT")
        intent.putExtra("AD_KEY", bundle)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /**
     * Marks the next prepared item to start playing and records a PLAY focus change for the
     * current item.
     */
    fun setIsPlaying() {
        doPlay = true
        trackAudioFocusChange(AudioState.PLAY)
    }

    /**
     * Only one of play or pause is offered, depending on state: STATE_PLAYING adds ACTION_PAUSE
     * and any other state adds ACTION_PLAY, on top of the fixed playbackActions mask. The speed
     * passed to setState is 0f.
     */
    fun getPlaybackStateBuilder(state: Int, position: Long): PlaybackStateCompat.Builder {
        val playPauseAction = if (state == PlaybackStateCompat.STATE_PLAYING)
            PlaybackStateCompat.ACTION_PAUSE
        else
            PlaybackStateCompat.ACTION_PLAY

        val builder = PlaybackStateCompat.Builder()
        builder.setActions(playbackActions or playPauseAction)
        builder.setState(state, position, 0f)
        builder.addCustomAction(AudioServiceAction.ACTION_REWIND.type, "Rewind", R.drawable.rewind_15_seconds_black)
        builder.addCustomAction(AudioServiceAction.ACTION_FAST_FORWARD.type, "Fast Forward", R.drawable.fast_forward_15_seconds_black)

        return builder
    }

    /**
     * Below Lollipop this returns false without making any request. On O and later it uses an
     * AudioFocusRequest; in between it uses the stream-based call on STREAM_MUSIC. The result is
     * true only for AUDIOFOCUS_REQUEST_GRANTED.
     */
    fun didRetrieveAudioFocus(audioManager: AudioManager,
                              audioServiceOnFocusListener: AudioManager.OnAudioFocusChangeListener): Boolean {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            false
        } else AudioManager.AUDIOFOCUS_REQUEST_GRANTED == (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) audioManager.requestAudioFocus(getAudioFocusRequest(audioServiceOnFocusListener)) else audioManager.requestAudioFocus(audioServiceOnFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN))
    }

    /**
     * AudioFocusRequest exists only from API 26, which is why didRetrieveAudioFocus calls this
     * only in its O-and-later branch.
     */
    fun getAudioFocusRequest(audioServiceOnFocusListener: AudioManager.OnAudioFocusChangeListener): AudioFocusRequest {
        return buildAudioFocusRequest(buildPlaybackAttributes(), audioServiceOnFocusListener)
    }

    fun buildPlaybackAttributes(): AudioAttributes {
        return AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
    }

    fun buildAudioFocusRequest(attrs: AudioAttributes, audioServiceOnFocusListener: AudioManager.OnAudioFocusChangeListener): AudioFocusRequest {
        return AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(attrs)
                .setOnAudioFocusChangeListener(audioServiceOnFocusListener)
                .build()
    }

    /**
     * Three cases: paused with an item in the queue loads that article without playing; playing on
     * the first article of the session fetches an advert first; anything else goes through
     * prepareToPlay(true).
     */
    fun setupMedia(doPlay: Boolean) {
        this.doPlay = doPlay

        if (!doPlay && getTopOfQueue() != null) {
            loadArticle()
        } else if (doPlay && isFirstSessionArticle) {
            advertRepository.requestAdvert()
        } else {
            prepareToPlay(true)
        }
    }

    /**
     * The queue moves only when a repository exists; prepareToPlay then re-evaluates whatever is
     * now on top.
     */
    fun skipToPrevious(isPlaying: Boolean) {
        if (queueRepository != null) queueRepository!!.skipToPrevious()
        prepareToPlay(isPlaying)
    }

    fun skipToNext(isPlaying: Boolean) {
        if (queueRepository != null) queueRepository!!.skipToNext()
        prepareToPlay(isPlaying)
    }

    /**
     * The order of checks matters. An empty queue ends playback. A premium prompt already playing
     * for a premium item posts NEXT rather than repeating it, and a balance prompt for an
     * unplayable item posts PAUSE. Only after these checks does the current item decide between a
     * load and recording an article's listen.
     */
    private fun prepareToPlay(isPlaying: Boolean) {
        val itemToPlay = getTopOfQueue()
        if (itemToPlay == null) {
            handleNoArticlesRemaining()
            return
        }

        // Posting PAUSE first stops the current audio before the state changes below.
        if (isPlaying) onAudioStateChange.setValue(AudioServicePlayerState.PAUSE)

        doPlay = true
        if (!User.currentUser(context)!!.canPlayPremiumAudioItem(itemToPlay) && isPlayingPremiumArticleAdvert) {
            onAudioStateChange.setValue(AudioServicePlayerState.NEXT)
            return
        }

        if (!canPlayAudioItem(itemToPlay) && isPlayingListenBalanceAdvert) {
            onAudioStateChange.setValue(AudioServicePlayerState.PAUSE)
            return
        }

        // With nothing played yet (a search or voice play first), there is no listen to record:
        // the top of the queue loads, or the prompt that stands for it.
        if (currentAudioItem == null) {
            loadArticleOrPrompt(itemToPlay = itemToPlay, load = ::loadPrompt)
            return
        }

        // Ending an advert loads the article, or the prompt that stands for it; ad playback time is
        // not recorded as article listening.
        if (isPlayingAd) {
            loadArticleOrPrompt(itemToPlay = itemToPlay)
            return
        }

        trackPlayback()
    }

    /**
     * The default top-of-queue item is evaluated at the call, so callers that already hold an item
     * pass it in to avoid building it a second time.
     */
    private fun loadArticle(isReload: Boolean = false, fromTopOfQueue: AudioItem? = this.getTopOfQueue(isReload)) {
        maybeAutoPopulateEmptyQueue()

        // Durations are cleared before switching, so the previous item's listening is not counted
        // toward the new one.
        resetListenDurations()

        if (fromTopOfQueue == null) {
            currentAudioItem = null
            handleNoArticlesRemaining()
            return
        }

        currentAudioItem = fromTopOfQueue

        // The item becomes current even when the balance forbids it; in that case PAUSE is posted
        // instead of a load.
        if (canPlayAudioItem(fromTopOfQueue)) onLoadNextItem.setValue(currentAudioItem)
        else onAudioStateChange.setValue(AudioServicePlayerState.PAUSE)
    }

    /**
     * A cached file is used unless this is a reload, which always streams. When offline without a
     * usable cached copy, a toast is shown but a streaming item is still returned.
     */
    private fun createArticleAudioItem(article: ArticleItemView, isReload: Boolean): AudioItem {
        val itemUri = this.getCachedArticleUri(article)

        if (itemUri != null && !isReload) {
            return AudioItem(article, itemUri)
        }

        if (isOffline) {
            Helper.createToast(context, "Download this article to listen offline", Helper.ToastType.INFO)
        }

        return AudioItem(article)
    }

    /**
     * Checks every disk cache in turn and returns the first file found under the article id's
     * string form, or null.
     */
    private fun getCachedArticleUri(article: ArticleItemView): Uri? {
        val articleId = article.id.toString()
        val caches = DiskCache.getAllCaches(context)
        for (cache in caches) {
            if (cache.has(articleId)) return Uri.parse(cache.getFile(articleId).absolutePath)
        }

        return null
    }

    fun setFirstPlayInSession() {
        isFirstSessionArticle = false
    }

    /**
     * Decision table: premium denied with balance left gives the premium prompt; an empty balance
     * gives the balance prompt whatever the premium status; otherwise null. For example, premium
     * denied and balance empty gives BALANCE_EMPTY.
     */
    private fun createAudioPromptItem(audioItemToPlay: AudioItem): AudioItem? {
        val user = User.currentUser(context)
        val isBalanceEmpty = !user!!.canPlayItem(audioItemToPlay.hasListened)

        return when {
            !user.canPlayPremiumAudioItem(audioItemToPlay) && !isBalanceEmpty -> createAdvertAudioItem(AdvertType.PREMIUM_ARTICLE)
            isBalanceEmpty -> createAdvertAudioItem(AdvertType.BALANCE_EMPTY)
            else -> null
        }
    }

    /**
     * Unlike loadAdvert, this never plays a balance prompt: BALANCE_EMPTY posts PAUSE_RESTART. A
     * premium prompt that is already playing posts NEXT. Anything else is played through
     * loadAdvert.
     */
    private fun loadPrompt(audioItem: AudioItem) {
        if (audioItem.advertType == AdvertType.PREMIUM_ARTICLE && isPlayingPremiumArticleAdvert) {
            onAudioStateChange.setValue(AudioServicePlayerState.NEXT)
            return
        }

        if (audioItem.advertType == AdvertType.BALANCE_EMPTY) {
            onAudioStateChange.setValue(AudioServicePlayerState.PAUSE_RESTART)
            return
        }

        loadAdvert(audioItem)
    }

    /**
     * Clears the stored audio position as well, so a later paused prepare seeks to 0.
     */
    private fun loadAdvert(audioItem: AudioItem) {
        doPlay = true
        resetListenDurations()
        this.lastAudioPosition = 0
        currentAudioItem = audioItem
        onLoadNextItem.setValue(audioItem)
    }

    /**
     * The advert records the article it interrupts; the id is -1 when there is no current item or
     * the current item is itself an advert.
     */
    private fun createAdvertAudioItem(advertType: AdvertType, advert: AdvertItemView? = null): AudioItem {
        val previousItemId = if (currentAudioItem != null && !currentAudioItem!!.isAdvert) currentAudioItem!!.id else -1

        val resources = context.resources

        return AudioItem(advert, advertType, previousItemId, resources)
    }

    /**
     * False for a null item; otherwise the user's listen-balance check decides, using whether the
     * item has already been listened to.
     */
    fun canPlayAudioItem(audioItem: AudioItem? = currentAudioItem): Boolean {
        val user = User.currentUser(context)
        return audioItem != null && user!!.canPlayItem(audioItem.hasListened)
    }

    private val isPlayingPremiumArticleAdvert: Boolean
        get() = currentAudioItem?.advertType == AdvertType.PREMIUM_ARTICLE

    private val isPlayingListenBalanceAdvert: Boolean
        get() = currentAudioItem?.advertType == AdvertType.BALANCE_EMPTY

    /**
     * Goes straight to loadAdvert, so the balance prompt actually plays instead of taking
     * loadPrompt's PAUSE_RESTART path.
     */
    fun playListenBalancePrompt() {
        loadAdvert(createAdvertAudioItem(AdvertType.BALANCE_EMPTY))
    }

    /**
     * Returns null when there is no queue repository to supply the remaining-article count.
     */
    fun getMediaSessionMetadata(audioItem: AudioItem): MediaMetadataCompat.Builder? {
        val articlesLeft = numArticlesInQueue() ?: return null
        return metadataHelper.getMetadataBuilder(audioItem, articlesLeft)
    }

    /**
     * The sleep status is updated first so the next prepared event can act on it. Ads and prompts
     * go to respondToAdPlaying; articles post NEXT.
     */
    fun respondToCompletionEvent() {
        updateDoSleepStatus()
        if (isPlayingAd) {
            respondToAdPlaying()
        } else {
            onAudioStateChange.setValue(AudioServicePlayerState.NEXT)
        }
    }

    /**
     * Example: with 42000 ms stored, no sleep and doPlay false, PAUSE is posted and the player
     * seeks to 42000. When the sleep flag is set, it forces doPlay false and the seek goes to 0.
     * When playing, no seek is posted.
     */
    fun respondToPreparedEvent() {

        var pos = this.lastAudioPosition
        if (doSleep) {
            performSleep()
            pos = 0
        }

        if (doPlay) {
            onAudioStateChange.setValue(AudioServicePlayerState.PLAY)
        } else {
            onAudioStateChange.setValue(AudioServicePlayerState.PAUSE)
            onSeekTo.setValue(pos)
        }

        onPrepared.setValue(currentAudioItem)
    }

    /**
     * Handler() binds to the calling thread's Looper, so this must be called on a thread that has
     * one.
     */
    fun respondToErrorEvent() {
        // Retry after 5000 ms with the same top item, streamed rather than from the cache, or with
        // the prompt that stands for it.
        Handler().postDelayed({ loadArticleOrPrompt(true, load = ::loadPrompt) }, RELOAD_DELAY_MILLISECONDS)
    }

    /** The top item is built once: the article if the user may play it, else the prompt that stands for it. */
    private fun loadArticleOrPrompt(isReload: Boolean = false, itemToPlay: AudioItem? = getTopOfQueue(isReload),
                                    load: (AudioItem) -> Unit = ::loadAdvert) {
        // load decides how a prompt is handled: loadAdvert plays it, while loadPrompt may post
        // NEXT or PAUSE_RESTART instead.
        val prompt = itemToPlay?.let { createAudioPromptItem(it) }
        if (prompt != null) load(prompt) else loadArticle(isReload, itemToPlay)
    }

    /**
     * Prompts count as completed prompts and move on (premium) or stop (balance); only a real
     * advert is recorded as an advert completion.
     */
    private fun respondToAdPlaying() {
        if (isPlayingPremiumArticleAdvert) {
            trackPromptComplete()
            onAudioStateChange.setValue(AudioServicePlayerState.NEXT)
            return
        }

        if (isPlayingListenBalanceAdvert) {
            trackPromptComplete()
            onAudioStateChange.setValue(AudioServicePlayerState.PAUSE_RESTART)
            return
        }

        trackAdComplete()
        // After a real advert comes the article if the user may play it, else its prompt: the
        // premium prompt or the balance prompt.
        loadArticleOrPrompt()
    }

    fun setIsOffline(isOffline: Boolean) {
        this.isOffline = isOffline
    }

    /**
     * Ends playback in the restartable paused state; the toast appears only when offline.
     */
    private fun handleNoArticlesRemaining() {
        onAudioStateChange.setValue(AudioServicePlayerState.PAUSE_RESTART)
        if (isOffline) {
            Helper.createToast(context, "No articles remaining!", Helper.ToastType.INFO)
        }
    }

    /**
     * Persisted in milliseconds on the current user and re-read from the store on every access.
     */
    private var lastAudioPosition: Long
        get() {
            val user = User.currentUser(context)
            return user!!.lastAudioPosition
        }
        set(pos) = User.currentUser(context)!!.setLastAudioPosition(pos)

    /**
     * A zero position is ignored so it cannot overwrite a saved one; while an advert plays, 0 is
     * stored so the next article does not resume at the advert's offset.
     */
    fun saveAudioPosition(position: Long) {
        if (position == 0L) return
        lastAudioPosition = if (isPlayingAd) 0 else position
    }

    fun updateSleepArticleId(id: Int) {
        sleepArticleID = id
    }

    /**
     * Adverts leave doSleep unchanged; for an article it becomes true only when its id equals
     * sleepArticleID.
     */
    private fun updateDoSleepStatus() {
        if (currentAudioItem == null) return
        if (currentAudioItem!!.isAdvert) return

        val currentId = currentAudioItem!!.id
        doSleep = sleepArticleID != null && currentId == sleepArticleID
    }

    /**
     * Clears the flag so the sleep pause applies once, and keeps the prepared item paused.
     */
    private fun performSleep() {
        doSleep = false
        doPlay = false
    }

    /**
     * Resolves the user on demand when it was missing at construction.
     */
    private val playbackSpeed: Float
        get() {
            if (user == null) initUserAndQueue()
            return user!!.playbackSpeed!!
        }

    /**
     * The actions offered in every state; getPlaybackStateBuilder adds play or pause to this mask.
     */
    private val playbackActions: Long
        get() = PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_REWIND or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_FAST_FORWARD or PlaybackStateCompat.ACTION_SEEK_TO or PlaybackStateCompat.ACTION_PLAY_PAUSE

    /**
     * Media browsing, connection changes and Auto playback requests are all delegated to
     * AndroidAutoHelper.
     */
    fun onGetRoot(clientPackageName: String): MediaBrowserServiceCompat.BrowserRoot? {
        return autoHelper.onGetRoot(clientPackageName)
    }

    fun onLoadChildren(parentId: String, result: MediaBrowserServiceCompat.Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        autoHelper.onLoadChildren(parentId, result)
    }

    fun handleAutoConnectionChange(intent: Intent) {
        autoHelper.handleAutoConnection(intent)
    }

    fun handlePlayMediaFromId(mediaId: String?, extras: Bundle?): Boolean {
        return autoHelper.handlePlayMediaFromId(mediaId, extras)
    }

    fun handleSkipToAutoItem(itemId: Long): Boolean {
        return autoHelper.handleSkipToAutoItem(itemId)
    }

    /**
     * A null or empty term loads the top of the queue; otherwise results arrive asynchronously
     * through the search observer.
     */
    fun searchForArticlesWithTerm(searchTerm: String?) {
        if (searchTerm == null || searchTerm.isEmpty()) {
            loadArticle()
            return
        }

        searchRepository.search(searchTerm)
    }

    /**
     * Builds a new LiveData on each call; it is called once, when the observers are registered.
     */
    private fun transformSearchResults(): LiveData<List<GenericResultTransformed>> {
        return Transforms().transformSearchResults(genericResultsSection, "")
    }

    /**
     * Each call builds a fresh AudioItem and checks the disk caches again.
     */
    private fun getTopOfQueue(isReload: Boolean = false): AudioItem? {
        val article = if (null == queueRepository) null else queueRepository!!.getTopOfQueue()

        return if (null == article) null else createArticleAudioItem(article, isReload)
    }

    private fun numArticlesInQueue(): Int? {
        return if (null == queueRepository) null else queueRepository!!.numArticlesInQueue()
    }

    private fun maybeAutoPopulateEmptyQueue() {
        if (null == queueRepository) return
        queueRepository!!.maybeAutoPopulateEmptyQueue()
    }

    /**
     * Does nothing without a queue repository.
     */
    private fun setQueueArticles(articles: List<ArticleItemView>, clickedArticle: ArticleItemView, type: ArticleViewTypes) {
        if (null == queueRepository) return
        queueRepository!!.onItemQueueInteraction(articles, clickedArticle, true, type)
    }

    /**
     * An advert start is always recorded, but an article start only when it is set to play, so a
     * paused restore is not counted.
     */
    fun trackMediaStart() {
        if (isPlayingAd) {
            trackAdStart()
            return
        }

        if (doPlay) trackArticleStart()
    }

    /**
     * When tracking asks for a new interval, the interval is reset and nothing is recorded for
     * this tick.
     */
    fun seekBarHasProgressed(newPosition: Double) {
        audioTracking.seekBarHasProgressed(newPosition)
        if (audioTracking.shouldResetListenInterval()) {
            audioTracking.updateCurrentListenInterval()
            return
        }

        audioTracking.trackArticleListenInterval(currentAudioItem)
    }

    /**
     * The end is reported to tracking even with no current item; the listen duration is written to
     * the playlist only for a non-null item that is not a premium prompt.
     */
    private fun trackPlayback() {
        audioTracking.trackArticleEnd(currentAudioItem, this.playbackSpeed)

        if (currentAudioItem == null) return

        if (currentAudioItem!!.advertType === AdvertType.PREMIUM_ARTICLE) return

        playlistRepository.updateDownloadedArticleListenDuration(currentAudioItem!!.id, currentAudioItem!!.isPlayingThroughSeries, currentAudioItem!!.articleSeries, audioTracking.getListenDuration())
    }

    /**
     * Meant to be called for each second of listening; the total feeds getListenDuration in
     * trackPlayback.
     */
    fun userListenedAnotherSecond() {
        audioTracking.incrementTotalListenDuration()
    }

    private fun resetListenDurations() {
        audioTracking.resetListenDurations()
    }

    private fun trackArticleStart() {
        audioTracking.trackArticleStart(currentAudioItem)
    }

    private fun trackAdStart() {
        audioTracking.trackAdStart(currentAudioItem)
    }

    private fun trackAdComplete() {
        audioTracking.trackAdComplete(currentAudioItem, this.playbackSpeed)
    }

    private fun trackPromptComplete() {
        audioTracking.trackPromptComplete(currentAudioItem, this.playbackSpeed)
    }

    fun trackAudioFocusChange(audioState: AudioState) {
        audioTracking.trackAudioFocusChange(currentAudioItem, audioState)
    }

    fun trackAudioSpeedChange(value: Float) {
        audioTracking.trackAudioSpeedChange(currentAudioItem, value)
    }

    fun trackSeekTo(pos: Double) {
        audioTracking.trackSeekTo(currentAudioItem, pos)
    }

    /**
     * These return the mutable LiveData itself, so an observer could also post values to it.
     */
    fun notifyPreviouslyListening(): MutableLiveData<String> { return this.onPreviouslyListeningLoaded }
    fun notifyLoadNextItem(): MutableLiveData<AudioItem> { return this.onLoadNextItem }
    fun notifyMetadataUpdateNeeded(): MutableLiveData<MediaMetadataCompat.Builder> { return this.onMetadataUpdateNeeded }
    fun notifyOnPrepared(): MutableLiveData<AudioItem> { return this.onPrepared }
    fun notifyAudioStateChange(): MutableLiveData<AudioServicePlayerState> { return this.onAudioStateChange }
    fun notifyOnSeekTo(): MutableLiveData<Long> { return this.onSeekTo }

    companion object {
        /**
         * Delay before respondToErrorEvent retries loading.
         */
        const val RELOAD_DELAY_MILLISECONDS = 5000L
    }
}
