/*
 * Handles the actions on a series card: downloading, queueing, sharing, following, menu and
 * completion-score taps, each reported to tracking and Mixpanel. bind must be called first; until
 * then series is null and the actions that need it return early with NONE, false or nothing.
 * Downloading and online queueing share one pattern: attach a one-shot observer to the article
 * repository's LiveData, request the series' articles, then on the first fresh emission convert,
 * store and detach. Download state flows out through onDownloadStateChange, refreshed on bind and
 * whenever the playlist repository reports a cached article. The listener must also be a Context,
 * since it is cast for broadcasts, tracking and sharing.
 */
package com.norvodex.noa.ui.series.seriescard

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.norvodex.noa.config.constants.modes.DownloadState
import com.norvodex.noa.config.constants.sytles.ListItemStyle
import com.norvodex.noa.config.constants.tracking.Button
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.config.constants.tracking.mixpanel.ButtonName
import com.norvodex.noa.config.constants.types.ArticleTypes
import com.norvodex.noa.config.constants.types.ContentObjectType
import com.norvodex.noa.data.db.Article
import com.norvodex.noa.data.itemviews.ArticleItemView
import com.norvodex.noa.data.itemviews.PlaylistItemView
import com.norvodex.noa.data.repository.ArticleRepository
import com.norvodex.noa.data.repository.PlaylistRepository
import com.norvodex.noa.data.repository.QueueRepository
import com.norvodex.noa.data.responsemodels.ArticleItemResponse
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.mixpanel.MixpanelTracking
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.contentsharing.ShareOutgoingManager
import com.norvodex.noa.ui.shared.transforms.ItemViewTransforms
import io.realm.RealmList

class SeriesManager(private val articleRepository: ArticleRepository,
                    private val playlistRepository: PlaylistRepository,
                    private val queueRepository: QueueRepository,
                    private val listener: MainActivityInteractionListener) {

    /**
     * Set on bind and on every article-cached event; onDownloadTap returns its new state to the
     * caller instead of posting it here.
     */
    var onDownloadStateChange = MutableLiveData<DownloadState>()
    /**
     * The cast requires listener to be a Context, otherwise construction fails with a
     * ClassCastException; broadcasts sent through this manager stay inside the app process.
     */
    private val broadcastManager =  LocalBroadcastManager.getInstance(listener as Context)

    init {
        // Registered with observeForever, so it fires regardless of any lifecycle; each event
        // recomputes the state for whichever series is bound at that moment, or for null before
        // bind.
        playlistRepository.onArticleCached().observeForever {
            onDownloadStateChange.value = playlistRepository.getDownloadState(series)
        }
    }

    /**
     * Kept in fields so each lambda can remove itself after handling its first fresh list.
     */
    private var downloadArticlesObserver: Observer<List<ArticleItemResponse>>? = null
    private var queueArticlesObserver: Observer<List<ArticleItemResponse>>? = null

    private var series: PlaylistItemView? = null
    private var screenInfo: ScreenInfo? = null

    /**
     * Must run before the tap handlers; rebinding replaces the series and screenInfo that later
     * tracking calls and the init observer read.
     */
    fun bind(series: PlaylistItemView, screenInfo: ScreenInfo) {
        this.series = series
        this.screenInfo = screenInfo

        onDownloadStateChange.value = playlistRepository.getDownloadState(series)

    }

    /**
     * toggleDownload returns true when downloading has just been turned on, giving DOWNLOADING
     * after the fetch starts; false gives NONE. An unbound manager returns NONE without tracking
     * anything.
     */
    fun onDownloadTap(): DownloadState {
        val series = series ?: return DownloadState.NONE

        val isDownloading = playlistRepository.toggleDownload(series)
        onOptionSelected(Button.DOWNLOAD, isDownloading)
        val buttonName = if(isDownloading) ButtonName.DOWNLOAD else ButtonName.REMOVE_DOWNLOAD
        MixpanelTracking(listener as Context).trackButtonClick(buttonName, series.name, series.id)

        if(isDownloading) {
            // LiveData hands an already-set value to a new observer immediately, so the identity
            // check below skips that stale list and waits for the response to this request.
            val cachedArticles = articleRepository.getArticles().value
            downloadArticlesObserver = Observer<List<ArticleItemResponse>> {
                if (it === cachedArticles) return@Observer
                val list = ItemViewTransforms()
                    .articleItemResponsesToArticleItemViews(it)
                playlistRepository.addToDownloadedPlaylist(series, list)
                // Detached after the first fresh list, so later article loads elsewhere don't add
                // to the downloaded playlist again.
                articleRepository.getArticles().removeObserver(downloadArticlesObserver!!)
            }

            // Attached before the request is made, so the response cannot arrive before anything
            // is listening.
            articleRepository.getArticles().observeForever(downloadArticlesObserver!!)
            articleRepository.requestArticles(series.articlesUrl, 100, 0)

            return DownloadState.DOWNLOADING

        }else{
            return DownloadState.NONE

        }
    }

    /**
     * Toggles queue membership and returns the new state: false after removing the series'
     * articles, true after starting to add them; false when unbound.
     */
    fun onQueueTap(): Boolean {
        val series = series ?: return false

        if(isSeriesInQueue()) {
            // then remove the articles related to this series from the queue...
            queueRepository.removeSeriesArticlesFromQueue(series.id)

            // and track it
            MixpanelTracking(listener as Context).trackButtonClick(ButtonName.REMOVE_QUEUE_SERIES, series.name, series.id)

            return false

        }else{
            // otherwise, let's add the ones downloaded for offline play if available, otherwise
            // grab it the longer way

            if(playlistRepository.getDownloadState(series) == DownloadState.NONE){
                queueOnlineSeries(series)
            }else{
                // If the downloaded list turns out empty, queueDownloadedSeries still falls back
                // to the online fetch.
                val downloadedArticles = playlistRepository.getDownloadedArticlesFrom(series)
                queueDownloadedSeries(series, downloadedArticles)
            }

            // and track it
            MixpanelTracking(listener as Context).trackButtonClick(ButtonName.QUEUE_SERIES, series.name, series.id)

            return true

        }
    }

    fun isSeriesInQueue(): Boolean {
        // Reports false when no series is bound.
        return series?.let { queueRepository.isSeriesQueued(it.id) } ?: false
    }

    /**
     * Same one-shot observer pattern as downloading, but the fresh list is trimmed, queued under
     * the series id and then broadcast.
     */
    private fun queueOnlineSeries(series: PlaylistItemView) {
        val cachedArticles = articleRepository.getArticles().value
        queueArticlesObserver = Observer<List<ArticleItemResponse>> {
            if (it === cachedArticles) return@Observer
            val list = ItemViewTransforms().articleItemResponsesToArticleItemViews(it)
            val articles = trimSeriesArticles(series, list)

            queueRepository.addSeriesArticlesToQueue(series.id, articles)

            articleRepository.getArticles().removeObserver(queueArticlesObserver!!)

            // The extra carries the whole converted list as an ArrayList, taken before trimming,
            // so receivers also see any intro or bridge dropped from the queue.
            val broadcast = Intent("QUEUE_TAPPED").apply { putExtra("QUEUE_BUTTON_TAPPED", ArrayList(list)) }
            broadcastManager.sendBroadcast(broadcast)
        }

        articleRepository.getArticles().observeForever(queueArticlesObserver!!)
        articleRepository.requestArticles(series.articlesUrl, 100, 0)

    }

    /**
     * Queues from stored Article objects without a network round trip unless none are stored.
     */
    private fun queueDownloadedSeries(series: PlaylistItemView, downloadedArticles: RealmList<Article>) {
        val list = ItemViewTransforms().articlesToArticleItemViews(downloadedArticles)
        if(list.isEmpty()) {
            // this will just go online and get the articles
            queueOnlineSeries(series)

        }else {
            val articles = trimSeriesArticles(series, list)
            queueRepository.addSeriesArticlesToQueue(series.id, articles)

            val broadcast = Intent("QUEUE_TAPPED").apply { putExtra("QUEUE_BUTTON_TAPPED", ArrayList(list)) }
            broadcastManager.sendBroadcast(broadcast)
        }
    }

    /**
     * Returns a trimmed copy, leaving the input list unchanged. Example: [INTRO, A, B, BRIDGE
     * "25"] in a LONG_FORM_FULL_IMAGE series gives [A, B]; in any other style it gives [INTRO, A,
     * B]; a BRIDGE of "45" is kept.
     */
    private fun trimSeriesArticles(series: PlaylistItemView, list: List<ArticleItemView>): List<ArticleItemView> {
        val articles = list.toMutableList()

        // Both ends are read before any removal, so the bridge check looks at the original last
        // element; an empty list yields nulls and nothing is removed.
        val firstArticle = articles.firstOrNull()
        val lastArticle = articles.lastOrNull()

        if(series.style == ListItemStyle.LONG_FORM_FULL_IMAGE) {
            if (firstArticle?.articleType == ArticleTypes.INTRO.type) articles.removeFirst()
        }

        if(lastArticle?.articleType == ArticleTypes.BRIDGE.type) {
            // Elvis binds tighter than <, so this compares the parsed length or 0 with 30; a blank
            // or non-numeric length counts as 0 and the bridge is removed.
            if(lastArticle.audioLength.toIntOrNull() ?: 0 < 30)
                articles.removeLast()
        }

        return articles

    }

    /**
     * The option-click tracking fires before the bound check, so an unbound tap is still tracked
     * with id -1 and an empty name.
     */
    fun onShareTapped() {
        onOptionSelected(Button.PLAYLIST_SHARE, true)

        val series = series ?: return
        val listener = listener as Context

        // screenInfo falls back to UNKNOWN when bind has not supplied one.
        ShareOutgoingManager(listener).shareSeries(series, screenInfo ?: ScreenInfo(ScreenName.UNKNOWN))

        MixpanelTracking(listener).trackButtonClick(ButtonName.SHARE, series.name, series.id)

    }

    fun onMenuTapped() {
        // Unlike share, nothing is tracked here when no series is bound.
        val series = series ?: return

        onOptionSelected(Button.PLAYLIST_MENU, true)

        listener.navigateToPlaylistMenu(series)

        MixpanelTracking(listener as Context).trackButtonClick(ButtonName.SHOW_DESCRIPTION, series.name, series.id)
    }

    /**
     * Returns the new follow state, computed from isFollowing as read before the repository call;
     * the local series object is not modified here.
     */
    fun onFollowButtonToggled(): Boolean {
        val series = series ?: return false
        val followed = series.isFollowing

        if(followed) {
            playlistRepository.unfollowPlaylist(series)
        }else{
            playlistRepository.followPlaylist(series)
        }

        onOptionSelected(Button.PLAYLIST_FOLLOW, true)

        // The name comes from the old state, so a series that was followed is tracked as
        // REMOVE_FOLLOW.
        val name = if(followed) ButtonName.REMOVE_FOLLOW else ButtonName.FOLLOW
        MixpanelTracking(listener as Context).trackButtonClick(name, series.name, series.id)

        return !followed

    }

    /**
     * Needs no bound series; tracking then uses its fallback id and name.
     */
    fun onCompletionScoreTapped(completionScore: Int) {
        onOptionSelected(Button.PLAYLIST_COMPLETION, true)

        listener.showCompletionScorePopup(completionScore)

    }

    fun getDownloadState(): DownloadState {
        // Passes a possibly null series straight to the repository.
        return playlistRepository.getDownloadState(series)
    }

    /**
     * Each call builds a new LiveData: every playlist the repository emits is wrapped in a
     * PlaylistItemView and posted on a fresh MutableLiveData that switchMap then follows, so the
     * value arrives on a later main-thread pass.
     */
    fun onPlaylistUpdated(): LiveData<PlaylistItemView> {
        return Transformations.switchMap(playlistRepository.playlist) {
            val data = MutableLiveData<PlaylistItemView>()
            data.postValue(PlaylistItemView(it))
            data
        }
    }

    /**
     * Unfiltered stream covering all playlists; the view-model narrows it to the bound series by
     * id.
     */
    fun onExternalPlaylistChange() = playlistRepository.onPlaylistChanged()

    fun setChangedPlaylists(playlist: PlaylistItemView?, playingArticleId: String?) {
        playlistRepository.setChangedPlaylists(playlist, playingArticleId)
    }

    fun getChangedPlaylists() = playlistRepository.changedPlaylists

    /**
     * Sends a STORY option click; unbound fields fall back to id -1, an empty name and an UNKNOWN
     * screen.
     */
    private fun onOptionSelected(button: Button, isTapped: Boolean) {
        listener.tracking().trackContentObjectOptionClick(
            contentObjectId = series?.id ?: -1,
            contentObjectName = series?.name ?: "",
            button = button,
            isSelected = isTapped,
            screenInfo = screenInfo ?: ScreenInfo(ScreenName.UNKNOWN),
            objectType = ContentObjectType.STORY)

    }

}
