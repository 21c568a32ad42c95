/*
 * Asks the user to rate the app from one to five stars. A star tap fills that star and every star
 * before it, submits the value through RatingViewModel and the tracking calls, asks the listener
 * to show a follow-up popup and then dismisses after a short delay. Ratings above three lead to
 * the in-app review popup and lower ones to the feedback popup. Views are bound in onCreateView,
 * and onActivityCreated attaches the handlers and builds the view model. The optional rating
 * passed in is used for its name in tracking and is forwarded to the view model and to the
 * feedback popup.
 */
package com.norvodex.noa.ui.rating.popups

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.Button
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.config.constants.tracking.mixpanel.ButtonName
import com.norvodex.noa.config.constants.tracking.mixpanel.FeedbackName
import com.norvodex.noa.config.constants.tracking.mixpanel.PopupName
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
import com.norvodex.noa.ui.shared.utils.TextUtils
import com.norvodex.noa.ui.shared.utils.ViewModelFactory

/**
 * rating is optional; when it is null the tracked name is an empty string and the feedback popup
 * receives null.
 */
class AppRatingPopup(private val rating: Rating? = null) : SlidingDialogFragment() {
    private lateinit var listener: MainActivityInteractionListener
    private val screenInfo: ScreenInfo = ScreenInfo(ScreenName.RATE_APP_POPUP, ScreenName.RATE_APP_POPUP)

    /**
     * The order of these ids defines the zero-based star index 0 to 4, and the list size (5) is
     * reported as the rating scale.
     */
    private val starIds = arrayListOf(R.id.appRateStar1, R.id.appRateStar2, R.id.appRateStar3, R.id.appRateStar4, R.id.appRateStar5)

    private lateinit var nextTimeButton : View
    private lateinit var nextTimeText : TextView
    private lateinit var starsLayout : View

    private lateinit var ratingViewModel: RatingViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)

        listener = Helper().getListenerFromContext(context)
        tracking = Tracking.newInstance(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.popup_rate_app, container, false).apply {
            nextTimeButton = findViewById(R.id.nextTimeLayout)
            nextTimeText = findViewById(R.id.nextTimeText)
            starsLayout = findViewById(R.id.starsLayout)

            setupDialog()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupStarClickListeners()
        setupButtonClickListeners()
        setupText()
        setupRatingViewModel()
    }

    override fun onResume() {
        super.onResume()
        tracking.trackPopupScreenOpened(screenInfo)
        MixpanelTracking(listener as Context).trackPopupView(PopupName.RATE_THE_APP)
    }

    private fun setupRatingViewModel() {
        // Built after the star listeners are attached, but clicks can only arrive after
        // onActivityCreated returns, so it is set before submitStarRating uses it.
        ratingViewModel = ViewModelFactory().setupRatingViewModel(listener, rating)
    }

    private fun setupStarClickListeners() {
        // index walks through starIds, and each click listener captures its own currentIndex,
        // because index keeps changing after the loop.
        var index = 0

        starIds.forEach { id ->
            val currentIndex = index

            val currentStar = starsLayout.findViewById<View>(id)
            currentStar.setOnClickListener {
                // Fills the stars first so they are visible during the delay, then submits and
                // opens the next popup before the delayed dismiss.
                setClickedStarsState(currentIndex)
                submitStarRating(currentIndex)
                navigateToNextPopup(currentIndex)

                // Short delay so the filled stars are visible before closing
                Handler().postDelayed({ dismiss() }, 50)
            }

            index++
        }
    }

    private fun setClickedStarsState(starIndex: Int) {
        var index = 0

        starIds.forEach { id ->
            val currentIndex = index

            val currentStar = starsLayout.findViewById<View>(id)

            // Stars up to and including the tapped one are filled: starIndex 2 fills the first
            // three stars and empties the last two.
            if (currentIndex <= starIndex) {
                currentStar.background = ContextCompat.getDrawable(listener as Context, R.drawable.rate_star_blue_filled)
            } else {
                currentStar.background = ContextCompat.getDrawable(listener as Context, R.drawable.rate_star_blue_empty)
            }

            index++
        }
    }

    private fun setupButtonClickListeners() {
        // The "not now" button only tracks the cancel and closes the popup; it submits no rating.
        nextTimeButton.setOnClickListener {
            tracking.trackClick(Button.CANCEL, screenInfo)
            MixpanelTracking(listener as Context).trackButtonClick(ButtonName.RATE_APP_POPUP_NOT_NOW)

            dismiss()
        }
    }

    private fun setupText() {
        // Takes the label text defined in the layout and replaces it with an underlined copy; if
        // there is no text, the label is left unchanged.
        val nextTimeText = nextTimeText.text ?: return
        this.nextTimeText.text = TextUtils(listener as Context).underline(nextTimeText.toString())
    }

    private fun submitStarRating(starPosition: Int) {
        // Converts the zero-based star position to a value from 1 to 5.
        val rating = starPosition + 1
        ratingViewModel.submitRatingApp(rating, "")

        // Passes the app rating type, the given rating's name (or an empty string when there is
        // none), and the 1-based value.
        tracking.trackRatingValue(
            -1,
            "",
            RatingTypes.APP.type,
            this.rating?.name ?: "",
            rating
        )

        tracking.trackClick(Button.SUBMIT, screenInfo)
        // Reports the value together with the scale size taken from starIds, for example 4 out of
        // 5.
        MixpanelTracking(listener as Context).trackFeedback(FeedbackName.RATE_THE_APP, null, rating, starIds.size)
    }

    private fun navigateToNextPopup(starPosition: Int) {
        val rating = starPosition + 1

        // With the threshold of 3, four or five stars open GOOGLE_IAR_POPUP, while the third star
        // (position 2, rating 3) is not above 3 and opens the feedback popup with the zero-based
        // position.
        if (rating > PLAY_STORE_THRESHOLD) {
            listener.showRatingPopup(RatingPopupType.GOOGLE_IAR_POPUP)
        } else {
            listener.showRatingPopup(RatingPopupType.RATING_APP_FEEDBACK, this.rating, starPosition)
        }
    }

    companion object {
        /**
         * Highest star value that still routes to the feedback popup instead of the in-app review
         * popup.
         */
        private const val PLAY_STORE_THRESHOLD = 3
    }
}
