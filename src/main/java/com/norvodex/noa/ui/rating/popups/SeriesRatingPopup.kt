/*
 * Shows a dialog where the user rates a series in four rows of five stars, then passes the scores
 * to tracking and to the rating view model. Each tap fills the stars of one row up to the tapped
 * star and records this in that row's boolean array. On submit, the number of set flags in each
 * row becomes that row's score, paired by position with the rating's value ids. Views are bound in
 * onCreateView. Click and touch handlers are attached in onActivityCreated, after onAttach has set
 * listener and tracking. A background tap, the cancel button or a downward drag of more than 200
 * px closes the dialog without submitting.
 */
package com.norvodex.noa.ui.rating.popups

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.config.constants.tracking.mixpanel.FeedbackName
import com.norvodex.noa.config.constants.types.RatingPopupType
import com.norvodex.noa.config.constants.types.RatingTypes
import com.norvodex.noa.data.db.Rating
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.Tracking
import com.norvodex.noa.tracking.mixpanel.MixpanelTracking
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.rating.viewholders.RatingViewModel
import com.norvodex.noa.ui.shared.extensions.SlidingDialogFragment
import com.norvodex.noa.ui.shared.utils.Helper
import com.norvodex.noa.ui.shared.utils.ViewModelFactory

/**
 * rating may be null; then the title keeps its layout text, and submit sends an empty score list
 * but still opens the RATING_IDEAS popup.
 */
class SeriesRatingPopup(private val rating: Rating? = null) : SlidingDialogFragment() {

    companion object {
        /**
         * Stars per row, and the maxRating reported to Mixpanel.
         */
        private const val NUM_STARS = 5
    }

    private lateinit var listener: MainActivityInteractionListener
    private lateinit var ratingViewModel: RatingViewModel

    private lateinit var storyTitleTextView: TextView

    private lateinit var ratingText1: TextView
    private lateinit var ratingText2: TextView
    private lateinit var ratingText3: TextView
    private lateinit var ratingText4: TextView

    private lateinit var starGroup1: View
    private lateinit var starGroup2: View
    private lateinit var starGroup3: View
    private lateinit var starGroup4: View

    private lateinit var popupMenuBackground: View
    private lateinit var popupMenuLayout: View

    private var startY = 0f

    /**
     * One flag per star. After any tap the set flags form an unbroken run from the first star, so
     * counting them gives the chosen score.
     */
    private val isClickedGroup1 = BooleanArray(NUM_STARS)
    private val isClickedGroup2 = BooleanArray(NUM_STARS)
    private val isClickedGroup3 = BooleanArray(NUM_STARS)
    private val isClickedGroup4 = BooleanArray(NUM_STARS)
    /**
     * Star view ids in row order; a tap on the star at index i sets score i+1.
     */
    private val starIds = arrayListOf(R.id.rateStar1, R.id.rateStar2, R.id.rateStar3, R.id.rateStar4, R.id.rateStar5)

    private lateinit var submitButton: Button
    private lateinit var cancelButton: Button

    /**
     * Reported when the popup opens, on submit and on cancel.
     */
    private var screenInfo = ScreenInfo(ScreenName.RATE_SERIES_POPUP, ScreenName.RATE_SERIES_POPUP)

    /**
     * listener must also be a Context, since later code casts it to get strings and drawables.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = Helper().getListenerFromContext(context)
        tracking = Tracking.newInstance(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.popup_rate_story, container, false)
        storyTitleTextView = view.findViewById(R.id.subTitleTextView)

        ratingText1 = view.findViewById(R.id.ratingText1)
        ratingText2 = view.findViewById(R.id.ratingText2)
        ratingText3 = view.findViewById(R.id.ratingText3)
        ratingText4 = view.findViewById(R.id.ratingText4)

        starGroup1 = view.findViewById(R.id.rating1)
        starGroup2 = view.findViewById(R.id.rating2)
        starGroup3 = view.findViewById(R.id.rating3)
        starGroup4 = view.findViewById(R.id.rating4)

        popupMenuBackground = view.findViewById(R.id.popupMenuBackground)
        popupMenuLayout = view.findViewById<ConstraintLayout>(R.id.popupMenuLayout)

        submitButton = view.findViewById(R.id.submitButton)
        cancelButton = view.findViewById(R.id.cancelButton)

        setupDialog()
        return view
    }

    /**
     * The view model is created before the handlers that call it. Each star row gets its own flag
     * array, so rows score independently.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupRatingViewModel()
        setStoryTitle()
        setGroupClickListeners(starGroup1, isClickedGroup1)
        setGroupClickListeners(starGroup2, isClickedGroup2)
        setGroupClickListeners(starGroup3, isClickedGroup3)
        setGroupClickListeners(starGroup4, isClickedGroup4)
        setupButtonClickListeners()
        setupTouchListeners()
    }

    override fun onResume() {
        super.onResume()
        tracking.trackPopupScreenOpened(screenInfo)
    }

    private fun setupRatingViewModel() {
        ratingViewModel = ViewModelFactory().setupRatingViewModel(listener, rating)
    }

    private fun setStoryTitle() {
        // With no rating or no description the title is left unchanged.
        val ratingDescription = rating?.description
        if (ratingDescription != null) {
            val ratingsListening = (listener as Context).getString(R.string.rate_story_listening_to)
            val ratingsRecently = (listener as Context).getString(R.string.rate_story_recently)
            // The title sits between the "listening to" prefix and the "recently" part of the description
            val firstSeparator = ratingDescription.indexOf(ratingsRecently) - 2
            // Skips the "listening to" prefix plus two separator characters, and stops two
            // characters before "recently". If the description lacks "recently", the title is left
            // unset.
            if (firstSeparator >= 0) storyTitleTextView.text = ratingDescription.substring(ratingsListening.length + 2, firstSeparator).trim()
        }
    }

    /**
     * The lambda captures i, so tapping the third star of a row always sets that row to 3.
     */
    private fun setGroupClickListeners(starGroupView: View, isClickedArray: BooleanArray) {
        for ((i, value) in starIds.withIndex()) {
            starGroupView.findViewById<View>(value).setOnClickListener {
                setRatingStarState(starGroupView, i+1, isClickedArray)
            }
        }
    }

    /**
     * Worked example with numClickedStars = 3: the post-increment makes stars 1–3 filled and stars
     * 4–5 empty, leaving flags [T,T,T,F,F]. Tapping a lower star later empties the stars above it.
     */
    private fun setRatingStarState(starGroupView: View, numClickedStars: Int, isClickedArray: BooleanArray) {
        var i = 0
        for (value in starIds) {
            val star = starGroupView.findViewById<View>(value)
            if (i++ < numClickedStars) {
                star.background = ContextCompat.getDrawable(listener as Context, R.drawable.rate_star_blue_filled)
                isClickedArray[i-1] = true
            } else {
                star.background = ContextCompat.getDrawable(listener as Context, R.drawable.rate_star_blue_empty)
                isClickedArray[i-1] = false
            }
        }
    }

    private fun setupButtonClickListeners() {
        // Scores are read and tracked, then sent to the view model. After that, the listener is
        // asked for the ideas popup for the same rating before this dialog closes.
        submitButton.setOnClickListener {
            val scoresList = getScores()
            trackRatingScores(scoresList)
            ratingViewModel.submitRatingPlaylist(scoresList, "")
            listener.showRatingPopup(RatingPopupType.RATING_IDEAS, rating)
            tracking.trackClick(com.norvodex.noa.config.constants.tracking.Button.SUBMIT, screenInfo)
            dismiss()
        }

        cancelButton.setOnClickListener {
            tracking.trackClick(com.norvodex.noa.config.constants.tracking.Button.CANCEL, screenInfo)
            dismiss()
        }
    }

    /**
     * Row i pairs with the i-th entry of rating.values. A value without an id is skipped but still
     * advances i. For example, values with ids 7, null, 9 give (7, row 1 score) and (9, row 3
     * score).
     */
    private fun getScores(): ArrayList<Pair<Int, Int>> {
        val resultList = arrayListOf(this.isClickedGroup1, this.isClickedGroup2, this.isClickedGroup3, this.isClickedGroup4)
        val scores = ArrayList<Pair<Int, Int>>()
        var i = 0
        rating?.values?.forEach { ratingValue ->
            if (ratingValue.id != null) {
                scores.add(Pair(ratingValue.id!!, extractScore(resultList[i])))
            }
            i++
        }
        return scores
    }

    /**
     * Counts the set flags, from 0 for an untouched row up to NUM_STARS.
     */
    private fun extractScore(clickedArray: BooleanArray): Int {
        var score = 0
        for (clicked in clickedArray) {
            if (clicked) score++
        }
        return score
    }

    /**
     * For each score, sends a generic rating event, using -1 and "" where the rating, id or
     * description is missing. i walks rating.values alongside scoresList to find each value's
     * name.
     */
    private fun trackRatingScores(scoresList: ArrayList<Pair<Int, Int>>) {
        var i = 0
        scoresList.forEach { scoresPair ->
            val ratingValueName = rating?.values?.get(i)?.name
            val ratingId = rating?.id
            val ratingDescription = rating?.description


            val ratingValue = scoresPair.second
            tracking.trackRatingValue(ratingId ?: -1, ratingDescription ?: "",
                RatingTypes.PLAYLIST.type, ratingValueName ?: "", ratingValue)

            // Tracking Mixpanel
            if (ratingId != null && ratingDescription != null) {
                // Only the four series rating names map to a feedback name; any other name yields
                // null, and no Mixpanel event is sent.
                val feedbackName: FeedbackName? = if (ratingValueName == RatingTypes.OVERALL_SATISFACTION_SERIES.type) { FeedbackName.RATE_SERIES_OVERALL_SATISFACTION }
                else { if (ratingValueName == RatingTypes.CONTENT_QUALITY_SERIES.type) { FeedbackName.RATE_SERIES_CONTENT_QUALITY }
                else { if (ratingValueName == RatingTypes.LEARNING_OUTCOMES_SERIES.type) { FeedbackName.RATE_SERIES_LEARNING_OUTCOMES }
                else { if (ratingValueName == RatingTypes.NARRATION_QUALITY_SERIES.type) { FeedbackName.RATE_SERIES_NARRATION_QUALITY } else { null } } } }

                // A score of 0 means the row was never tapped. Such rows reach trackRatingValue
                // but are not sent to Mixpanel.
                if (feedbackName != null && ratingValue != 0) {
                    MixpanelTracking(listener as Context).trackFeedback(feedbackName, rating = ratingValue, maxRating = NUM_STARS,
                        seriesName = ratingDescription, seriesId = ratingId)
                }
            }
            i++
        }
    }

    private fun setupTouchListeners(){
        popupMenuBackground.setOnClickListener {
            dismiss()
        }
        // Example: a press at y = 100 released at y = 350 moves 250 > 200 and dismisses, while a
        // release at y = 250 (150) or above the press does nothing.
        popupMenuLayout.setOnTouchListener { v, event ->
            when(event.action){
                MotionEvent.ACTION_DOWN -> {
                    startY = event.y
                }
                MotionEvent.ACTION_UP -> {
                    if(event.y > startY){
                        val diff = event.y - startY
                        if(diff > 200) dismiss()
                    }
                }
            }
            // Returning true consumes the press, so the later ACTION_UP is delivered to this
            // listener.
            true
        }
    }
}
