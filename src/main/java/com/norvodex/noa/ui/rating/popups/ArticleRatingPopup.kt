/*
 * Shows a sliding popup where the user rates an article on two five-star rows, one for article
 * quality and one for narration quality, then submits the scores, sends tracking events and opens
 * the next rating popup. The host is captured in onAttach. Views are bound in onCreateView, and
 * the listeners are wired in onActivityCreated once those views exist. Two boolean arrays hold
 * which stars in each row are filled. Star clicks write to them, and on submit getScores counts
 * them into rating values.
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

import androidx.core.content.ContextCompat

import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.config.constants.tracking.mixpanel.FeedbackName
import com.norvodex.noa.config.constants.types.RatingPopupType
import com.norvodex.noa.config.constants.types.RatingTypes
import com.norvodex.noa.data.itemviews.ArticleItemView
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.Tracking
import com.norvodex.noa.tracking.mixpanel.MixpanelTracking
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.rating.viewholders.RatingViewModel
import com.norvodex.noa.ui.shared.extensions.SlidingDialogFragment
import com.norvodex.noa.ui.shared.utils.Helper
import com.norvodex.noa.ui.shared.utils.ViewModelFactory

/**
 * The article may be null. Submit then skips sending and tracking the ratings, but still tracks
 * the click and opens the next popup.
 */
class ArticleRatingPopup(private val article: ArticleItemView? = null) :
    SlidingDialogFragment() {

    private lateinit var ratingViewModel: RatingViewModel

    private lateinit var listener: MainActivityInteractionListener

    private lateinit var popupMenuBackground: View
    private lateinit var popupMenuLayout: View

    private lateinit var ratingText1: TextView
    private lateinit var ratingText2: TextView
    private lateinit var starGroup1: View
    private lateinit var starGroup2: View
    private lateinit var submitButton: Button
    private lateinit var cancelButton: Button

    /**
     * The initial value repeats the screen name in both fields, and init replaces the second one
     * before the popup is used.
     */
    private var screenInfo: ScreenInfo = ScreenInfo(ScreenName.RATE_ARTICLE_POPUP, ScreenName.RATE_ARTICLE_POPUP)

    /**
     * Entry i is true when star i+1 of the row is filled. Group 1 becomes the article quality
     * score and group 2 the narration score in getScores.
     */
    private val isClickedGroup1 = BooleanArray(NUM_STARS)
    private val isClickedGroup2 = BooleanArray(NUM_STARS)

    /**
     * The order of these ids sets each star's index, with index 0 as the leftmost star.
     */
    private val starIds = arrayListOf(
        R.id.rateStar1,
        R.id.rateStar2,
        R.id.rateStar3,
        R.id.rateStar4,
        R.id.rateStar5
    )

    /**
     * Holds the y of the last ACTION_DOWN on the popup layout, so the matching ACTION_UP can
     * measure the swipe.
     */
    private var startY = 0f

    init {
        screenInfo = ScreenInfo(
            screenName = screenInfo.screenName,
            screenSharedContent = article?.name ?: ""
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener must be set here, before setupRatingViewModel and any star click use it.
        // The star and Mixpanel code casts it to Context, so the host must also be a Context.
        listener = Helper().getListenerFromContext(context)
        tracking = Tracking.newInstance(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.popup_rate_article, container, false)
        ratingText1 = view.findViewById(R.id.ratingText1)
        ratingText2 = view.findViewById(R.id.ratingText2)
        starGroup1 = view.findViewById(R.id.rating1)
        starGroup2 = view.findViewById(R.id.rating2)
        popupMenuBackground = view.findViewById(R.id.popupMenuBackground)
        popupMenuLayout = view.findViewById(R.id.popupMenuLayout)
        submitButton = view.findViewById(R.id.submitButton)
        cancelButton = view.findViewById(R.id.cancelButton)
        setupDialog()
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model comes first because the submit listener set just after calls it.
        setupRatingViewModel()
        setGroupClickListeners(starGroup1, isClickedGroup1)
        setGroupClickListeners(starGroup2, isClickedGroup2)
        setupButtonClickListeners()
        setupTouchListeners()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the popup logs the screen again.
        tracking.trackPopupScreenOpened(screenInfo)
    }

    private fun setupRatingViewModel() {
        ratingViewModel = ViewModelFactory().setupRatingViewModel(listener)
    }

    /**
     * Sets on click listeners so when you click on a star, the current selected star and all preceding
     * stars become full after it has been selected. The rest of the stars become empty.
     *
     * This is to form a classic rating system setup. An example would be if you select the third star
     * out of the group of five, then the first three stars become full, and the last two stay empty.
     */
    private fun setGroupClickListeners(starGroup: View, isClicked: BooleanArray) {
        // Turns the zero-based star index into a star count.
        val numClickedStars = 1
        for ((index, starId) in starIds.withIndex()) {
            val view: View = starGroup.findViewById(starId)
            view.setOnClickListener {
                // For example, tapping the third star gives index 2, so 3 is passed and stars 0 to
                // 2 are filled.
                setRatingStarState(starGroup, index + numClickedStars, isClicked)
            }
        }
    }

    /**
     * Repaints every star in the row and rewrites every entry of isClicked, so the array is always
     * a run of true values followed by false ones. Tapping the same star again keeps the same
     * rating, and a row cannot be set back to zero.
     */
    private fun setRatingStarState(starGroup: View, numClickedStars: Int, isClicked: BooleanArray) {
        for ((index, starId) in starIds.withIndex()) {
            val view: View = starGroup.findViewById(starId)
            if (index < numClickedStars) {
                view.background = ContextCompat.getDrawable(listener as Context, R.drawable.rate_star_blue_filled)
                isClicked[index] = true
            } else {
                view.background = ContextCompat.getDrawable(listener as Context, R.drawable.rate_star_blue_empty)
                isClicked[index] = false
            }
        }
    }

    private fun setupButtonClickListeners() {
        submitButton.setOnClickListener {
            if (article != null) {
                val scores = getScores() // Second value holds the rating
                trackRatingScores(scores)
                // Only runs with a non-null article, so article.id is always available here.
                ratingViewModel.submitRatingArticle(scores, "", article.id)
            }
            tracking.trackClick(com.norvodex.noa.config.constants.tracking.Button.SUBMIT, screenInfo)
            // The next popup opens whether or not a rating was sent, and before this one is
            // dismissed.
            listener.showRatingPopup(RatingPopupType.RATING_IDEAS, null, -1, article)
            dismiss()
        }
        cancelButton.setOnClickListener {
            tracking.trackClick(com.norvodex.noa.config.constants.tracking.Button.CANCEL, screenInfo)
            dismiss()
        }
    }

    private fun getScores(): ArrayList<Pair<Int, Int>> {
        val listOfScores = ArrayList<Pair<Int, Int>>()
        // 7: article quality, 8: narration quality
        listOfScores.add(Pair(7, extractScore(isClickedGroup1)))
        // Group 1 is added first, so trackRatingScores sees article quality before narration.
        listOfScores.add(Pair(8, extractScore(isClickedGroup2)))
        return listOfScores
    }

    /**
     * Returns the number of elements in the boolean array that are true, which is the rating value.
     * Parameter [scores] represents the scores array that keeps track of the interaction with the stars in the UI
     */
    private fun extractScore(scores: BooleanArray): Int {
        // Filled stars always form a prefix, so this count equals the tapped star's position. For
        // example, tapping star 4 gives 4, and an untouched row gives 0.
        var score = 0
        for (i in scores) {
            if (i) {
                score += 1
            }
        }
        return score
    }

    // Extract ratings, transform ids, and send to tracking points
    private fun trackRatingScores(listOfRatings: ArrayList<Pair<Int, Int>>) {
        for (rating in listOfRatings) {
            val value = rating.second
            val ratingTypeId = rating.first

            val ratingType: String
            val feedbackName: FeedbackName

            // getScores only produces ids 7 and 8. The else branch is reached only if another id
            // is passed in.
            when (ratingTypeId) {
                7 -> {
                    ratingType = RatingTypes.ARTICLE_QUALITY.type
                    feedbackName = FeedbackName.RATE_ARTICLE_ARTICLE_QUALITY
                }
                8 -> {
                    ratingType = RatingTypes.NARRATION_QUALITY_ARTICLE.type
                    feedbackName = FeedbackName.RATE_ARTICLE_NARRATION_QUALITY
                }
                else -> {
                    ratingType = RatingTypes.ARTICLE.type
                    feedbackName = FeedbackName.RATE_THE_ARTICLE
                }
            }

            // These fallbacks apply only when article is null, but submit calls this method only
            // when an article exists.
            val articleId = article?.id ?: -1
            val articleName = article?.name ?: ""

            // Each row is sent here, including rows left at 0.
            tracking.trackRatingValue(
                articleId = articleId,
                articleName = articleName,
                screenName = RatingTypes.ARTICLE.type,
                ratingType = ratingType,
                ratingValue = value
            )

            // Track for Mixpanel
            if (value != 0) {
                // Mixpanel only gets rows the user actually rated, since a zero rating is skipped.
                // A new MixpanelTracking is built for each rating.
                MixpanelTracking(listener as Context).trackFeedback(
                    feedbackName = feedbackName,
                    rating = rating.second,
                    maxRating = NUM_STARS,
                    articleName = article?.name,
                    articleId = article?.id
                )
            }

        }
    }

    private fun setupTouchListeners() {
        // Tapping the dimmed area closes the popup without tracking a cancel click.
        popupMenuBackground.setOnClickListener {
            dismiss()
        }

        popupMenuLayout.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> startY = event.y
                MotionEvent.ACTION_UP -> {
                    // If finger moved in downwards direction
                    if ((event.y > startY) && (event.y - startY > SLIDE_DOWN_OFFSET)) {
                        dismiss()
                    }
                }
            }
            // Consuming the event, including ACTION_DOWN, keeps the rest of the gesture coming to
            // this listener, so ACTION_UP arrives.
            true
        }

    }


    /**
     * NUM_STARS also serves as the maximum rating sent to Mixpanel. SLIDE_DOWN_OFFSET is compared
     * against raw touch y values.
     */
    companion object {
        // The number of stars in a row
        private const val NUM_STARS = 5

        // Minimum downward swipe distance that dismisses the popup
        private const val SLIDE_DOWN_OFFSET = 200f
    }

}
