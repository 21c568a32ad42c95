package com.norvodex.noa.ui.articles.article_card

import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.types.ArticleViewTypes
import com.norvodex.noa.data.itemviews.ArticleItemView
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.shared.animations.AnimationTouchListener
import com.norvodex.noa.ui.shared.viewholders.GenericViewHolder

/**
 * An article card: image, title, publisher and a play/pause label. A tap plays the article; the
 * lists that queue the following articles too override onClick.
 */
open class ArticleViewHolder(
    view: View,
    private val listener: MainActivityInteractionListener
) : GenericViewHolder<ArticleItemView>(view) {

    private val articleImageView: SimpleDraweeView = view.findViewById(R.id.articleImageView)
    private val articleTitleTextView: TextView = view.findViewById(R.id.articleTitleTextView)
    private val articlePublisherTextView: TextView = view.findViewById(R.id.articlePublisherTextView)
    private val playPauseTextView: TextView = view.findViewById(R.id.playPauseTextView)

    var article: ArticleItemView? = null
    var positionInList: Int? = null

    init {
        view.setOnTouchListener(object : AnimationTouchListener(itemView) {
            override fun performShortPress() {
                onClick()
            }

            override fun performLongPress() {}
        })
    }

    override fun bind(data: ArticleItemView, positionInList: Int, screenInfo: ScreenInfo) {
        this.article = data
        this.positionInList = positionInList
        this.screenInfo = screenInfo

        articleImageView.setImageURI(data.imageURL)
        articleTitleTextView.text = data.name
        articlePublisherTextView.text = data.publisherName
        val playing = data.idAsString == listener.playbackControls.currentlyPlayingID
        togglePlayPauseImage(if (playing) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED)
    }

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
        playPauseTextView.setText(if (state == PlaybackStateCompat.STATE_PLAYING) R.string.article_pause else R.string.article_play)
    }
}
