/*
 * Binds a Rating to a list row that shows a header and eleven numbered circles, and turns taps
 * into rating popups and tracking events. bind must run first, because it stores the rating,
 * screen info and list position that the touch handlers and the disappearance callback read later.
 * Tapping the row opens the NPS popup with score -1. Tapping a circle opens it with that circle's
 * index, from 0 to 10. When the row leaves the screen, a viewed event reports how many seconds it
 * was visible.
 */
package com.norvodex.noa.ui.rating.viewholders

import android.view.View
import android.widget.TextView
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.types.ObjectType
import com.norvodex.noa.config.constants.types.RatingPopupType
import com.norvodex.noa.config.constants.types.RatingTypes
import com.norvodex.noa.data.db.Rating
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.TrackingUtils
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.shared.animations.AnimationTouchListener
import com.norvodex.noa.ui.shared.viewholders.GenericViewHolder

class NpsRatingViewHolder(itemView: View, internal val listener: MainActivityInteractionListener): GenericViewHolder<Rating>(itemView) {

    private val headerText = itemView.findViewById<TextView>(R.id.npsHeaderText)
    /**
     * Order matters here: a circle's index in this list is both the digit it shows and the score
     * passed to the popup.
     */
    private val circleIds = arrayListOf(R.id.npsCircle0, R.id.npsCircle1, R.id.npsCircle2, R.id.npsCircle3, R.id.npsCircle4, R.id.npsCircle5, R.id.npsCircle6, R.id.npsCircle7, R.id.npsCircle8, R.id.npsCircle9, R.id.npsCircle10)
    private var positionInList: Int? = null
    internal lateinit var rating: Rating

    init {
        itemView.setOnTouchListener (object: AnimationTouchListener(itemView) {
            override fun performShortPress() {
                trackViewSelected()
                // -1 is passed in place of a circle index, because the press landed on the row and
                // not on a circle.
                listener.showRatingPopup(RatingPopupType.RATING_NPS, rating, -1)
            }

            override fun performLongPress() {
                performShortPress()
            }
        })
    }


    override fun bind(data: Rating, positionInList: Int, screenInfo: ScreenInfo) {
        this.rating = data
        this.screenInfo = screenInfo
        this.positionInList = positionInList
        setHeader(data.name)
        setupRatingCircles()
    }


    private fun setHeader(title: String?) {
        headerText.text = title
    }

    private fun setupRatingCircles() {
        circleIds.forEachIndexed { i, viewId ->
            val view = itemView.findViewById<View>(viewId)
            view.findViewById<TextView>(R.id.circleText).text = "$i"
            // setClickedCircle maps the clicked view back to its index, so tapping R.id.npsCircle7
            // sends a score of 7.
            view.setOnClickListener { setClickedCircle(viewId) }
        }
    }

    private fun setClickedCircle(clickedViewId: Int) {
        circleIds.forEachIndexed { i, viewId ->
            if (viewId == clickedViewId) {
                trackViewSelected()
                listener.showRatingPopup(RatingPopupType.RATING_NPS, rating, i)
            }
        }
    }

    internal fun trackViewSelected() {
        val secondsVisible = TrackingUtils.getSecondsVisible(timeViewAppeared)
        // screenInfo!! throws if this runs before bind has set it. The rating id is always sent as
        // -1, and a null name is sent as an empty string.
        listener.tracking().trackRatingSelected(-1, rating.name ?: "", RatingTypes.NPS.type, secondsVisible, screenInfo!!)
    }

    override fun onViewDisappeared() {
        // Returns without tracking unless bind has supplied both screen info and a position and an
        // appearance time has been recorded.
        val screenInfo = this.screenInfo ?: return
        val viewAppeared = this.timeViewAppeared ?: return
        val positionInList = this.positionInList ?: return
        val secondsVisible = TrackingUtils.getSecondsVisible(viewAppeared)
        listener.tracking().trackObjectViewed(rating.name ?: "", positionInList, secondsVisible, screenInfo, ObjectType.NPS_RATING)
        onViewAppeared()
    }
}
