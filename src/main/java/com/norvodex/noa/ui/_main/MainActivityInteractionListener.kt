package com.norvodex.noa.ui._main

import android.app.Activity
import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import com.norvodex.noa.config.constants.types.ActionBarType
import com.norvodex.noa.config.constants.types.ArticleViewTypes
import com.norvodex.noa.config.constants.types.RatingPopupType
import com.norvodex.noa.config.constants.types.ViewTypes
import com.norvodex.noa.data.db.Rating
import com.norvodex.noa.data.itemviews.ArticleItemView
import com.norvodex.noa.data.itemviews.PlaylistItemView
import com.norvodex.noa.data.models.PlaylistViewInput
import com.norvodex.noa.data.models.SkuPurchase
import com.norvodex.noa.tracking.Tracking
import com.norvodex.noa.ui.shared.utils.ToastUtil
import com.norvodex.noa.data.models.ProfileFragmentInput
import com.norvodex.noa.data.models.SleepTimer

/**
 * What the screens hosted by the main activity ask of it.
 */
interface MainActivityInteractionListener {

    /**
     * The article cards compare their own id with this object's currently playing id when they
     * bind, to choose between Play and Pause.
     */
    val playbackControls: PlaybackControls

    fun tracking(): Tracking

    fun activity(): Activity

    /**
     * The article cards observe offline downloads with this owner, so those observers live as long
     * as it does, not as long as a card.
     */
    fun lifecycleOwner(): LifecycleOwner

    fun getString(@StringRes resId: Int): String

    // region navigation
    /**
     * Opens one of the app's fixed screens.
     */
    fun navigateTo(view: ViewTypes.StaticView)

    /**
     * Opens a list of series (a category, a search segment, downloaded or followed series).
     */
    fun navigateToPlaylistList(input: PlaylistViewInput)

    /**
     * Opens one series; with startPlaying, its playback starts too.
     */
    fun navigateToPlaylistScreen(url: String, id: Int, articlesUrl: String, name: String, startPlaying: Boolean)

    fun navigateToPlaylistMenu(series: PlaylistItemView)

    fun showCompletionScorePopup(completionScore: Int)

    /**
     * Callers with no list row behind the popup get the defaults: position -1 and no article.
     */
    fun showRatingPopup(which: RatingPopupType, rating: Rating? = null, position: Int = -1, article: ArticleItemView? = null)
    // endregion

    // region playback
    /**
     * Plays the chosen articles: the first one now or next, the rest queued after it.
     */
    fun onArticleSelected(
        nextItems: List<ArticleItemView>,
        playArticleImmediately: Boolean,
        removeIndividualArticleFromPlaylist: Boolean,
        articleViewType: ArticleViewTypes,
        shouldOpenArticle: Boolean = false,
        firstListen: Boolean = false
    )

    /**
     * Sets (or, with mode OFF, clears) the sleep timer; -1 when it could not be set.
     */
    fun setSleepTimer(sleepTimer: SleepTimer): Int
    // endregion

    // region chrome
    fun toggleActionBar(show: Boolean, title: String?)

    fun toggleBackButton(type: ActionBarType)

    fun hideAllOverlays()

    /**
     * Covers the screen with the offline notice; its retry button broadcasts "RETRY_CONNECTION".
     */
    fun showOfflineOverlay()

    fun showLoadingOverlay()

    fun showEmptyViewOverlay()

    /**
     * Brings back the bottom navigation if a scroll moved it away.
     */
    fun forceShowNavAndPlayBar()

    /**
     * Moves the bottom navigation down by pos pixels (0 shows it fully).
     */
    fun setBottomNavBarPos(pos: Int)

    fun showToast(text: String, mode: ToastUtil.ToastMode)
    // endregion

    // region subscriptions
    fun purchaseProduct(skuPurchase: SkuPurchase)
    // endregion

    // region series
    /**
     * Opens a journalist's, narrator's or publisher's profile with their articles.
     */
    fun navigateToProfile(input: ProfileFragmentInput)

    /**
     * Keeps a searched term in the user's search history.
     */
    fun storeSearchTerm(term: String)

    fun onSearchHelpButtonClicked()
    // endregion
}
