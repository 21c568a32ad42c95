/*
 * Fills a recycled list card with one series (title, cover image, completion bar, duration and
 * first publisher logo) and turns taps on it into tracking calls and playlist navigation. The init
 * block builds a SeriesViewHolderViewModel and attaches touch listeners: the play button logs a
 * click and a button event, then calls onViewTapped(true), while a short press on the rest of the
 * card calls onViewTapped(false). bind stores the series, list position and screen info that the
 * tap and visibility callbacks read. Until bind has run, and while the inherited timeViewAppeared
 * is unset, taps do nothing.
 */
package com.norvodex.noa.ui.series.longform

import android.content.Context
import android.view.View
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

class LongFormSeriesViewHolder(
    view: View,
    private val listener: MainActivityInteractionListener
): SeriesViewHolder(view, listener) {

    /**
     * Set on every bind and read by the touch handlers and the visibility callbacks; while it is
     * null, those handlers skip their tracking and navigation.
     */
    private var series: PlaylistItemView? = null
    /**
     * Adapter position from bind, passed to both the selection and the view tracking calls.
     */
    private var positionInList: Int? = null

    private val seriesTitleTextView: TextView = view.findViewById(R.id.seriesTitleTextView)
    private val seriesImageView: SimpleDraweeView = view.findViewById(R.id.seriesImageView)
    private val publisherImageView: SimpleDraweeView = view.findViewById(R.id.publisherImageView)
    private val durationTextView: TextView = view.findViewById(R.id.seriesDurationText)
    private val playButton: LinearLayout = view.findViewById(R.id.articlePlayButton)
    private val completionProgressBar: ProgressBar = view.findViewById(R.id.completionProgress)

    private val viewModel: SeriesViewHolderViewModel

    init {

        // Setup manager
        val manager = ViewModelFactory().setupSeriesManager(listener)
        // Created once per holder; bind feeds it each new series as the card is recycled.
        viewModel = SeriesViewHolderViewModel(manager)

        playButton.setOnTouchListener(
            object : AnimationTouchListener(playButton) {

                override fun performShortPress() {
                    listener.tracking().trackClick(Button.STORY_CONTROL_BUTTON_OUTER, screenInfo)
                    // The cast requires the object behind listener to also be a Context, otherwise
                    // it throws ClassCastException; name and id are null if nothing has been bound
                    // yet.
                    MixpanelTracking(listener as Context).trackButtonClick(ButtonName.PLAY_SERIES_CARD, series?.name, series?.id)
                    onViewTapped(true)
                }

                // Long presses on the play button are deliberately ignored.
                override fun performLongPress() {

                }
            }
        )

        // A short press anywhere else on the card opens the playlist without starting playback.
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
     * Overwrites every view on each call so a recycled card never keeps values from the series it
     * showed before.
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

            // Completion bar
            completionProgressBar.progress = data.completion

            // Duration
            setDuration(data.durationMins)

            // Publisher
            setPublisher(data.publishers.firstOrNull())
        }

    }

    /**
     * Pluralises by exact match only, for example 1 gives "1 minute", 0 gives "0 minutes" and 25
     * gives "25 minutes".
     */
    private fun setDuration(duration: Int) {
        val durationText = "$duration minute" + (if (duration == 1) "" else "s")
        durationTextView.text = durationText
    }

    private fun setPublisher(publisherItemView: PublisherItemView?) {
        if (publisherItemView == null)
            // Hiding the view keeps a recycled card from showing the previous series' logo.
            publisherImageView.visibility = View.GONE
        else {
            publisherImageView.visibility = View.VISIBLE
            publisherImageView.setImageURI(publisherItemView.smallImage)
        }
    }

    /**
     * All four values must be non-null; otherwise the tap is silently dropped, with neither
     * tracking nor navigation. Selection is recorded before navigating, using the seconds elapsed
     * since timeViewAppeared.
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
     * Runs the base implementation first, then logs a content view for the bound series, if any.
     */
    override fun onViewAppeared() {
        super.onViewAppeared()

        series?.let { series ->
            MixpanelTracking(listener as Context).trackContentView(series.name, series.id)
        }

    }

    /**
     * Reports the series as viewed with how long it was visible, measured from the inherited
     * timeViewAppeared, and only when series, position and screen info are all set.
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
