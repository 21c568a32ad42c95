/*
 * Fills a recycled "top pick" card with one series: title, cover image, article count, duration,
 * up to four overlapping publisher logos and one progress bar per article. Taps and visibility
 * work the same way as in the long-form card: the play button tracks a click and calls
 * onViewTapped(true), a tap elsewhere calls onViewTapped(false), and both depend on values saved
 * by bind. The publisher row and the completion row are rebuilt from scratch on each bind by
 * removing their child views and inflating new ones. Any inflation or resource lookup casts
 * listener to Context, so that object must be a Context.
 */
package com.norvodex.noa.ui.series.toppick

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.Button
import com.norvodex.noa.config.constants.tracking.mixpanel.ButtonName
import com.norvodex.noa.config.constants.types.ContentObjectType
import com.norvodex.noa.data.itemviews.PlaylistItemView
import com.norvodex.noa.data.itemviews.PublisherItemView
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.TrackingUtils
import com.norvodex.noa.tracking.mixpanel.MixpanelTracking
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.series.seriescard.SeriesViewHolder
import com.norvodex.noa.ui.series.seriescard.SeriesViewHolderViewModel
import com.norvodex.noa.ui.shared.animations.AnimationTouchListener
import com.norvodex.noa.ui.shared.utils.ViewModelFactory

class TopPickSeriesViewHolder(
    view: View,
    private val listener: MainActivityInteractionListener
): SeriesViewHolder(view, listener) {

    /**
     * Set on every bind; the tap handlers and the visibility callbacks do nothing while it is
     * null.
     */
    private var series: PlaylistItemView? = null
    /**
     * Adapter position from bind, passed to the selection and view tracking calls.
     */
    private var positionInList: Int? = null

    private val seriesTitleTextView: TextView = view.findViewById(R.id.seriesTitleTextView)
    private val seriesImageView: SimpleDraweeView = view.findViewById(R.id.seriesImageView)
    private val articleCountTextView: TextView = view.findViewById(R.id.articleCountTextView)
    private val publisherLogoLayout: LinearLayout = view.findViewById(R.id.seriesPublisherLayout)
    private val articleCompletionLayout: LinearLayout = view.findViewById(R.id.articleCompletionLayout)
    private val seriesDuration: TextView = view.findViewById(R.id.seriesDurationText)
    private val seriesPlayButton: LinearLayout = view.findViewById(R.id.seriesPlayButton)

    private val viewModel: SeriesViewHolderViewModel

    init {

        // Setup manager
        val manager = ViewModelFactory().setupSeriesManager(listener)
        // Created once per holder and rebound with each series the card is recycled for.
        viewModel = SeriesViewHolderViewModel(manager)

        seriesPlayButton.setOnTouchListener(
            object : AnimationTouchListener(seriesPlayButton) {

                override fun performShortPress() {
                    listener.tracking().trackClick(Button.STORY_CONTROL_BUTTON_OUTER, screenInfo)
                    // Name and id are null if a press arrives before the first bind.
                    MixpanelTracking(listener as Context).trackButtonClick(ButtonName.PLAY_SERIES_CARD, series?.name, series?.id)
                    onViewTapped(true)
                }

                // Long presses on the play button are deliberately ignored.
                override fun performLongPress() {

                }
            }
        )

        // A short press on the rest of the card opens the playlist without starting playback.
        view.setOnTouchListener(
            object : AnimationTouchListener(itemView) {
                override fun performShortPress() {
                    onViewTapped(false)
                }
                override fun performLongPress() {}
            }
        )

    }

    /**
     * Writes every view on each call so a recycled card drops the previous series' values.
     */
    override fun bind(data: PlaylistItemView, positionInList: Int, screenInfo: ScreenInfo) {
        this.series = data

        if (data != null) {

            viewModel.bind(data, screenInfo)
            this.positionInList = positionInList
            this.screenInfo = screenInfo

            // Title
            seriesTitleTextView.text = data.name

            // Image
            seriesImageView.setImageURI(data.image)

            // Article Count
            setArticleCount(data.numArticles)

            // Duration
            setDuration(data.durationMins)

            // Publishers
            setPublishers(data.publishers)

            // Article Completion
            setArticleCompletionBars(data.articleCompletion)
        }

    }

    /**
     * Exact-match pluralisation, for example 1 gives "1 Article" and 0 or 7 give "0 Articles" and
     * "7 Articles".
     */
    private fun setArticleCount(count: Int) {
        val countText = "$count Article" + (if (count == 1) "" else "s")
        articleCountTextView.text = countText
    }

    /**
     * Same rule as the article count, for example 1 gives "1 minute" and 12 gives "12 minutes".
     */
    private fun setDuration(duration: Int) {
        val durationText = "$duration minute" + (if (duration == 1) "" else "s")
        seriesDuration.text = durationText
    }

    private fun setPublishers(seriesPublishers: List<PublisherItemView>?) {
        // Remove all previous publisher views
        publisherLogoLayout.removeAllViews()

        // Old logos are already cleared, so an empty or null list leaves an empty row.
        if (seriesPublishers.isNullOrEmpty()) return

        // Each logo is shifted 18 pixels further left than the one before, so they overlap.
        var translationX = 0f
        for ((i, publisher) in seriesPublishers.withIndex()) {
            // Index 4 is the fifth item, so at most indices 0 to 3 are drawn.
            if (i == 4) break  // We show a max of 4 logos under a series title

            // Each logo gets its own inflated view, because the row was emptied above.
            val publisherView = LayoutInflater.from(listener as Context).inflate(R.layout.object_series_publisher, null)
            val publisherImageView = publisherView.findViewById<SimpleDraweeView>(R.id.publisherImageView)
            publisherImageView.setImageURI(publisher.smallImage)

            // For each subsequent publisher, translate and overlap the view
            publisherView.translationX = translationX
            publisherLogoLayout.addView(publisherView)
            translationX -= 18f
        }


        // Shifts the whole row right by the accumulated offset, for example three logos sit at 0,
        // -18 and -36, translationX ends at -54, and the row moves 54 pixels right.
        publisherLogoLayout.translationX = -1 * translationX
    }

    private fun setArticleCompletionBars(articleCompletion: List<Int>?) {
        // INVISIBLE rather than GONE keeps the row's space in the layout; the old bars stay inside
        // it, hidden.
        if (articleCompletion.isNullOrEmpty()) {
            articleCompletionLayout.visibility = View.INVISIBLE
            return
        } else {
            articleCompletionLayout.visibility = View.VISIBLE
        }

        // Remove previous completion bars
        articleCompletionLayout.removeAllViews()
        // Matches the weight of 1 given to each bar, so with 4 articles each bar takes a quarter
        // of the row width, less its margin.
        articleCompletionLayout.weightSum = articleCompletion.size.toFloat()

        val context = listener as Context
        val inflater = LayoutInflater.from(context)
        // getDimension returns pixels as a float; toInt truncates any fraction.
        val margin = context.resources.getDimension(R.dimen.series_article_progress_bars_margin).toInt()

        for ((i, completion) in articleCompletion.withIndex()) {

            // Inflate layout
            val completionView = inflater.inflate(R.layout.object_progress_bar_white, null)

            // Set the bar margin
            val layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1f  // Weight = 1
            )
            // Only bars before the last get a right margin, so gaps appear between bars and not
            // after the final one; with 3 bars, indices 0 and 1 get it.
            if (i != articleCompletion.lastIndex) {
                layoutParams.setMargins(0, 0, margin, 0)
            }
            // Explicit params are needed because the view was inflated without a parent, with zero
            // width so the weight decides the size.
            completionView.layoutParams = layoutParams

            // Set the bar progress
            val progressBar = completionView.findViewById<ProgressBar>(R.id.progress_bar)
            // ProgressBar clamps the value to its own range, so out-of-range completion values are
            // drawn at the end nearest to them.
            progressBar.progress = completion

            // Add the new completion bar
            articleCompletionLayout.addView(completionView)
        }
    }

    /**
     * Drops the tap silently unless timeViewAppeared, series, position and screen info are all
     * set; it records the selection with the seconds visible before navigating.
     */
    private fun onViewTapped(startPlaying: Boolean) {
        timeViewAppeared?.let { time ->
            series?.let { series ->
                positionInList?.let { positionInList ->
                    screenInfo?.let { screenInfo ->
                        val secondsVisible = TrackingUtils.getSecondsVisible(time)
                        listener.tracking().trackContentObjectSelected(
                            series.id,
                            series.name,
                            positionInList,
                            secondsVisible,
                            screenInfo,
                            ContentObjectType.STORY
                        )
                        listener.navigateToPlaylistScreen(series.url, series.id, series.articlesUrl, series.name, startPlaying)
                    }
                }
            }
        }
    }

    /**
     * Base implementation first, then a content-view event for the bound series, if there is one.
     */
    override fun onViewAppeared() {
        super.onViewAppeared()

        series?.let { series ->
            MixpanelTracking(listener as Context).trackContentView(series.name, series.id)
        }

    }

    /**
     * Reports the series as viewed with its visible duration from the inherited timeViewAppeared,
     * only when series, position and screen info are all set.
     */
    override fun onViewDisappeared() {
        series?.let { series ->
            positionInList?.let { positionInList ->
                screenInfo?.let { screenInfo ->
                    val secondsVisible = TrackingUtils.getSecondsVisible(timeViewAppeared)
                    listener.tracking().trackContentObjectViewed(
                        series.id,
                        series.name,
                        positionInList,
                        secondsVisible,
                        screenInfo,
                        ContentObjectType.STORY
                    )
                    super.onViewAppeared()
                }
            }
        }

    }
}
