/*
 * Binds a series card and opens the series on a short tap. bind stores the series, position and
 * screen info in fields, and the touch listener set once in init reads them at tap time. A
 * recycled card therefore always reports and opens the series it last showed.
 */
package com.norvodex.noa.ui.series.seriescard

import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.types.ContentObjectType
import com.norvodex.noa.data.itemviews.PlaylistItemView
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.TrackingUtils
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.shared.animations.AnimationTouchListener
import com.norvodex.noa.ui.shared.viewholders.GenericViewHolder

/**
 * A series card: title, image and duration; a tap opens the series. The base of every series
 * card (the top-pick and long-form cards add their own parts), so the lists bind all of them as
 * series.
 */
open class SeriesViewHolder(
    view: View,
    private val listener: MainActivityInteractionListener
) : GenericViewHolder<PlaylistItemView>(view) {

    private val seriesTitleTextView: TextView = view.findViewById(R.id.seriesTitleTextView)
    private val seriesImageView: SimpleDraweeView = view.findViewById(R.id.seriesImageView)
    private val seriesDurationText: TextView = view.findViewById(R.id.seriesDurationText)

    private var series: PlaylistItemView? = null
    private var positionInList: Int? = null

    init {
        // Uses the shrinking touch listener instead of a click listener; long presses do nothing.
        view.setOnTouchListener(object : AnimationTouchListener(itemView) {
            override fun performShortPress() {
                onViewTapped()
            }

            override fun performLongPress() {}
        })
    }

    override fun bind(data: PlaylistItemView, positionInList: Int, screenInfo: ScreenInfo) {
        this.series = data
        this.positionInList = positionInList
        this.screenInfo = screenInfo

        seriesTitleTextView.text = data.name
        seriesImageView.setImageURI(data.image)
        // The word is plural unless the count is exactly 1: 1 gives "1 minute", 0 gives "0
        // minutes", 12 gives "12 minutes".
        seriesDurationText.text = "${data.durationMins} minute" + (if (data.durationMins == 1) "" else "s")
    }

    private fun onViewTapped() {
        // A tap before the first bind, or while no screen info is set, is ignored.
        val series = series ?: return
        val screenInfo = screenInfo ?: return
        // Tracks the selection before navigating, with the card's position (-1 if it was never
        // bound) and how long it has been visible.
        listener.tracking().trackContentObjectSelected(
            series.id,
            series.name,
            positionInList ?: -1,
            TrackingUtils.getSecondsVisible(timeViewAppeared),
            screenInfo,
            ContentObjectType.STORY
        )
        listener.navigateToPlaylistScreen(series.url, series.id, series.articlesUrl, series.name, false)
    }
}
