/*
 * Binds an ArticleItemView to a card and turns taps into playback. A short press goes through
 * onClick, which by default asks the listener to play only this article at once. The play/pause
 * label comes from comparing the article's id with playbackControls.currentlyPlayingID when the
 * card is bound; togglePlayPauseImage can change it later. The download control works only when
 * the layout has it: a click adds or removes the offline copy depending on its DownloadState, and
 * the offline repository's cached events refresh the label for the bound article.
 */
package com.norvodex.noa.ui.articles.article_card

import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.modes.DownloadState
import com.norvodex.noa.config.constants.types.ArticleViewTypes
import com.norvodex.noa.data.itemviews.ArticleItemView
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.shared.animations.AnimationTouchListener
import com.norvodex.noa.ui.shared.utils.ViewModelFactory
import com.norvodex.noa.ui.shared.viewholders.GenericViewHolder

/**
 * An article card: image, title, publisher and a play/pause label; a list row also has the
 * download control. A tap plays the article; the lists that queue the following articles too
 * override onClick.
 */
open class ArticleViewHolder(
    view: View,
    private val listener: MainActivityInteractionListener
) : GenericViewHolder<ArticleItemView>(view) {

    private val articleImageView: SimpleDraweeView = view.findViewById(R.id.articleImageView)
    private val articleTitleTextView: TextView = view.findViewById(R.id.articleTitleTextView)
    private val articlePublisherTextView: TextView = view.findViewById(R.id.articlePublisherTextView)
    private val playPauseTextView: TextView = view.findViewById(R.id.playPauseTextView)
    // The list rows have it, the home feed's cards do not
    private val downloadTextView: TextView? = view.findViewById(R.id.articleDownloadTextView)
    /**
     * Lazy, so cards without a download control never create the view model; every use of it sits
     * behind the downloadTextView check.
     */
    private val downloads by lazy { ViewModelFactory().setupArticleRecyclerViewAdapterVM(listener).offlineRepository }

    /**
     * Null until bind runs; onClick and onDownloadClicked do nothing before then.
     */
    var article: ArticleItemView? = null
    var positionInList: Int? = null

    init {
        view.setOnTouchListener(object : AnimationTouchListener(itemView) {
            override fun performShortPress() {
                onClick()
            }

            // A long press does nothing on this card.
            override fun performLongPress() {}
        })
        if (downloadTextView != null) {
            downloadTextView.setOnClickListener { onDownloadClicked() }
            // Registered once for each holder, not on each bind, and tied to the activity's
            // lifecycle. Because holders are recycled, the cached id is checked against the
            // article bound now. For example, a row rebound from article 7 to article 9 ignores
            // the event for "7".
            downloads.onArticleCached().observe(listener.lifecycleOwner()) { id -> if (id == article?.idAsString) showDownloadState() }
        }
    }

    override fun bind(data: ArticleItemView, positionInList: Int, screenInfo: ScreenInfo) {
        this.article = data
        this.positionInList = positionInList
        this.screenInfo = screenInfo

        articleImageView.setImageURI(data.imageURL)
        articleTitleTextView.text = data.name
        articlePublisherTextView.text = data.publisherName
        // Worked out only at bind time; when nothing is playing, currentlyPlayingID is null, so
        // the card shows "Play".
        val playing = data.idAsString == listener.playbackControls.currentlyPlayingID
        togglePlayPauseImage(if (playing) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED)
        if (downloadTextView != null) showDownloadState()
    }

    /**
     * Downloads the article for offline listening, or removes the download (also one on its way).
     */
    private fun onDownloadClicked() {
        val article = article ?: return
        // Any state other than NONE counts as downloaded here, so a click while DOWNLOADING
        // removes it.
        if (downloads.getDownloadProgress(article) == DownloadState.NONE) downloads.addToOfflinePlaylist(article)
        else downloads.removeFromOfflinePlaylist(article)
    }

    private fun showDownloadState() {
        // Every state other than NONE and DOWNLOADING shows the remove label.
        downloadTextView?.setText(when (downloads.getDownloadProgress(article)) {
            DownloadState.NONE -> R.string.article_download
            DownloadState.DOWNLOADING -> R.string.article_downloading
            else -> R.string.article_remove_download
        })
    }

    /**
     * The single-item list means nothing is queued after this article.
     */
    open fun onClick() {
        val article = article ?: return
        listener.onArticleSelected(
            nextItems = listOf(article),
            playArticleImmediately = true,
            removeIndividualArticleFromPlaylist = true,
            articleViewType = ArticleViewTypes.URL)
    }

    /**
     * Shows "Pause" while the article plays and "Play" in every other state.
     */
    fun togglePlayPauseImage(state: Int) {
        // Any other state, for example STATE_BUFFERING, shows "Play".
        playPauseTextView.setText(if (state == PlaybackStateCompat.STATE_PLAYING) R.string.article_pause else R.string.article_play)
    }
}
