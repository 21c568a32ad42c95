/*
 * A sliding dialog that collects feedback after an app rating: the user picks one to five stars,
 * toggles improvement-area buttons, writes a suggestion, then submits. onAttach gets the listener
 * and tracking, onCreateView inflates and binds the views, and onActivityCreated wires the view
 * model and all click and touch handlers before drawing the initial star state, so the bound views
 * must exist before those setups run. clickedPosition starts at the star passed in and changes on
 * each star tap. On submit, the text and the selected buttons go through the view model and
 * tracking, and the star count picks the next popup. The listener is cast to Context for
 * drawables, colors and Mixpanel, so the object behind it must also be a Context.
 */
package com.norvodex.noa.ui.rating.popups

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.config.constants.tracking.mixpanel.FeedbackName
import com.norvodex.noa.config.constants.tracking.mixpanel.PopupName
import com.norvodex.noa.config.constants.types.RatingPopupType
import com.norvodex.noa.config.constants.types.RatingTypes
import com.norvodex.noa.data.db.Rating
import com.norvodex.noa.data.models.FeedbackItem
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.Tracking
import com.norvodex.noa.tracking.mixpanel.MixpanelTracking
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.rating.viewholders.RatingViewModel
import com.norvodex.noa.ui.shared.extensions.SlidingDialogFragment
import com.norvodex.noa.ui.shared.utils.Helper
import com.norvodex.noa.ui.shared.utils.ViewModelFactory

/**
 * starPosition is a zero-based star index (0 means one star), and the default -1 means none
 * preselected: setTitle then leaves the layout's title untouched, because getOrNull(-1) is null,
 * and no star is filled, because no index is <= -1.
 */
class AppRatingFeedbackPopup(private val rating: Rating? = null, private val starPosition : Int = -1) : SlidingDialogFragment() {

    /**
     * Set in onAttach and read in onResume, in the submit path and in the drawing helpers, each of
     * which casts it to Context.
     */
    private lateinit var listener: MainActivityInteractionListener
    private lateinit var ratingViewModel: RatingViewModel

    private val screenInfo = ScreenInfo(ScreenName.RATE_APP_FEEDBACK_POPUP, ScreenName.RATE_APP_FEEDBACK_POPUP)

    private lateinit var itemView: View
    private lateinit var popupMenuBackground: View
    private lateinit var popupMenuLayout: View
    private lateinit var title : TextView
    private lateinit var starsLayout : ConstraintLayout
    private lateinit var submitButton : Button
    private lateinit var suggestionsEditText: EditText

    /**
     * Holds the last selected zero-based star index; navigateToNextPopup reads it, so a user who
     * never taps a star is routed by the constructor's starPosition.
     */
    private var clickedPosition : Int = starPosition
    /**
     * Y of the last ACTION_DOWN on the popup panel, compared against ACTION_UP to detect a
     * downward swipe.
     */
    private var startY = 0.0f

    /**
     * titles and starIds are parallel lists: the same index picks the title text and the star view
     * for that rating.
     */
    private val titles = arrayListOf(TITLE_1_STAR, TITLE_2_STAR, TITLE_3_STAR, TITLE_4_STAR, TITLE_5_STAR)
    private val starIds = arrayListOf(R.id.appRateStar1, R.id.appRateStar2, R.id.appRateStar3, R.id.appRateStar4, R.id.appRateStar5)

    /**
     * Filled in setupFeedbackButtons and later scanned by getSelectedButtonFeedback; each entry
     * keeps its own selection flag beside its button.
     */
    private val feedbackItems = arrayListOf<FeedbackItem>()

    companion object {
        private const val TITLE_1_STAR = "Ouch! You'd rather listen to a house alarm..."
        private const val TITLE_2_STAR = "Hmm...\nWe're letting you down"
        private const val TITLE_3_STAR = "Okay\nEveryone has weaknesses..."
        private const val TITLE_4_STAR = "Great!\nYou're enjoying Noa!"
        private const val TITLE_5_STAR = "Wow!\nYou love Noa, thanks!"

        private const val FEEDBACK_TEXT_0 = "Narration quality"
        private const val FEEDBACK_TEXT_1 = "Too many ads"
        private const val FEEDBACK_TEXT_2 = "App design"
        private const val FEEDBACK_TEXT_3 = "Article recency"
        private const val FEEDBACK_TEXT_4 = "Publisher variety"
        private const val FEEDBACK_TEXT_5 = "App crashes"
        private const val FEEDBACK_TEXT_6 = "Too expensive"
        private const val FEEDBACK_TEXT_7 = "Content discovery"
        private const val FEEDBACK_TEXT_8 = "Offline listening"

        // Compared against the one-based star count, so only four or five stars exceed it.
        private const val PLAY_STORE_THRESHOLD = 3
    }

    /**
     * A HashMap does not keep insertion order, so feedbackItems, and with it the order of the
     * submitted selections, follows the map's iteration order rather than the option numbering.
     */
    private val feedbackViewIdToTextMap = hashMapOf(
        R.id.feedbackOption0 to FEEDBACK_TEXT_0,
        R.id.feedbackOption1 to FEEDBACK_TEXT_1,
        R.id.feedbackOption2 to FEEDBACK_TEXT_2,
        R.id.feedbackOption3 to FEEDBACK_TEXT_3,
        R.id.feedbackOption4 to FEEDBACK_TEXT_4,
        R.id.feedbackOption5 to FEEDBACK_TEXT_5,
        R.id.feedbackOption6 to FEEDBACK_TEXT_6,
        R.id.feedbackOption7 to FEEDBACK_TEXT_7,
        R.id.feedbackOption8 to FEEDBACK_TEXT_8
    )

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = Helper().getListenerFromContext(context)
        tracking = Tracking.newInstance(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        itemView = inflater.inflate(R.layout.popup_rate_app_feedback, container, false)

        popupMenuBackground = itemView.findViewById(R.id.popupMenuBackground)
        popupMenuLayout = itemView.findViewById<ConstraintLayout>(R.id.popupMenuLayout)
        title = itemView.findViewById(R.id.title)
        starsLayout = itemView.findViewById(R.id.starsLayout)
        submitButton = itemView.findViewById(R.id.submitButton)
        suggestionsEditText = itemView.findViewById(R.id.suggestionsEditText)

        setupDialog()
        return itemView
    }

    /**
     * The setups below depend on views bound in onCreateView and on the listener from onAttach,
     * and the initial title and stars are drawn last from the constructor's starPosition.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setupRatingViewModel()
        setupTouchListeners()
        setupStarClickListeners()
        setupFeedbackButtons()
        setupSubmitButtonClickListener()
        setTitle(starPosition)
        setClickedStarsState(starPosition)
    }

    override fun onResume() {
        super.onResume()

        tracking.trackPopupScreenOpened(screenInfo)
        // A new Mixpanel tracker is built on every resume, so the popup view is logged each time
        // the dialog returns to the foreground.
        MixpanelTracking(listener as Context).trackPopupView(PopupName.FEEDBACK)
    }

    private fun setupRatingViewModel() {
        ratingViewModel = ViewModelFactory().setupRatingViewModel(listener, rating)
    }

    private fun setupStarClickListeners() {
        starIds.forEachIndexed { index, id ->
            starsLayout.findViewById<View>(id).setOnClickListener {
                setTitle(index)
                setClickedStarsState(index)
                clickedPosition = index
            }
        }
    }

    private fun setTitle(starPosition: Int) {
        titles.getOrNull(starPosition)?.let {
            title.text = it
        }
    }

    private fun setClickedStarsState(position: Int) {
        starIds.forEachIndexed { index, id ->
            val view = starsLayout.findViewById<View>(id)

            // Stars up to and including the chosen index are filled; for example, position 2 fills
            // stars 0, 1 and 2 (three stars) and leaves 3 and 4 empty.
            view.background = if (index <= position) ContextCompat.getDrawable(listener as Context, R.drawable.rate_star_blue_filled)
            else ContextCompat.getDrawable(listener as Context, R.drawable.rate_star_blue_empty)
        }
    }

    private fun setupFeedbackButtons() {
        feedbackViewIdToTextMap.forEach {
            // Each option starts unselected and keeps a reference to its button, looked up in the
            // inflated view by the map key.
            val buttonItem = FeedbackItem(it.value, false, itemView.findViewById(it.key))
            feedbackItems.add(buttonItem)
        }

        feedbackItems.forEach { feedbackItem ->
            feedbackItem.buttonView.apply {
                text = feedbackItem.text

                setOnClickListener {
                    // The view's selected flag is flipped first so setClickedButtonState draws the
                    // new state, and it is then copied back into the item that submission reads.
                    isSelected = !feedbackItem.isSelected
                    setClickedButtonState(this)

                    feedbackItem.isSelected = isSelected
                }
            }
        }
    }

    private fun setClickedButtonState(button: Button) {
        val buttonBackgroundDrawable: Drawable?
        val buttonTextColor: Int

        // Selected buttons get the primary outline and text color; unselected ones return to the
        // gray style.
        if (button.isSelected) {
            buttonBackgroundDrawable = ContextCompat.getDrawable(listener as Context, R.drawable.z_shape_button_rounded_transparent_primary_thin)
            buttonTextColor = ContextCompat.getColor(listener as Context, R.color.primary)
        } else {
            buttonBackgroundDrawable = ContextCompat.getDrawable(listener as Context, R.drawable.z_shape_button_rounded_transparent_gray_thin)
            buttonTextColor = ContextCompat.getColor(listener as Context, R.color.gray_download_option)
        }

        button.background = buttonBackgroundDrawable
        button.setTextColor(buttonTextColor)
    }

    private fun setupSubmitButtonClickListener() {
        // The written text and the button selections are sent as two separate submissions, the
        // next popup is requested, and only then is this dialog dismissed.
        submitButton.setOnClickListener {
            submitWrittenFeedback()
            submitButtonItemsFeedback()
            navigateToNextPopup()
            tracking.trackClick(com.norvodex.noa.config.constants.tracking.Button.SUBMIT, screenInfo)
            dismiss()
        }
    }

    private fun submitWrittenFeedback() {
        val suggestion = suggestionsEditText.text.toString()

        // The suggestion is submitted and tracked even when it is empty, but the Mixpanel event is
        // sent only for non-empty text.
        ratingViewModel.submitRatingAppFeedback(suggestion)
        tracking.trackRatingFeedback(-1, "", RatingTypes.APP.type, suggestion)

        if (suggestion.isNotEmpty()) {
            MixpanelTracking(listener as Context).trackFeedback(FeedbackName.RATE_THE_APP, suggestion)
        }
    }

    private fun submitButtonItemsFeedback() {
        val selectedFeedbackList = getSelectedButtonFeedback()
        // The view model turns the selected labels into one string, which is submitted and tracked
        // just like the written suggestion.
        val selectedFeedbackAsString = ratingViewModel.getFeedbackItemsText(selectedFeedbackList)

        ratingViewModel.submitRatingAppFeedback(selectedFeedbackAsString)
        tracking.trackRatingFeedback(-1, "", RatingTypes.APP.type, selectedFeedbackAsString)

        // One Mixpanel event is sent per selected option, so three selected buttons produce three
        // events and none produce none.
        selectedFeedbackList.forEach { feedback ->
            MixpanelTracking(listener as Context).trackFeedback(FeedbackName.AREA_TO_IMPROVE, feedback)
        }
    }

    private fun navigateToNextPopup() {
        // The index becomes a star count by adding one: index 3 gives 4 > 3 and leads to the
        // Google in-app review popup, while index 2 gives 3, which is not above the threshold, and
        // leads to the thank-you popup, as does -1 when no star was chosen.
        val nextPopupType = if (clickedPosition + 1 > PLAY_STORE_THRESHOLD) {
            RatingPopupType.GOOGLE_IAR_POPUP
        } else {
            RatingPopupType.RATING_THANK_YOU
        }

        listener.showRatingPopup(nextPopupType)
    }

    private fun getSelectedButtonFeedback(): List<String> {
        // Only the labels of the selected items are kept, in feedbackItems order; with nothing
        // selected the list is empty.
        return mutableListOf<String>().apply {
            feedbackItems.forEach { feedback ->
                if (feedback.isSelected) {
                    add(feedback.text)
                }
            }
        }
    }

    private fun setupTouchListeners() {
        // Tapping the dimmed background outside the panel closes the dialog without submitting
        // anything.
        popupMenuBackground.setOnClickListener { dismiss() }

        // Swiping down by more than 200px dismisses the popup
        popupMenuLayout.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    startY = event.y
                }

                MotionEvent.ACTION_UP -> {
                    // Both Y values are relative to the panel, and only a net downward move
                    // counts; for example, pressing at 100 and lifting at 350 is a 250 move and
                    // dismisses, while lifting at 250 does not.
                    if (event.y > startY && event.y - startY > 200) {
                        dismiss()
                    }
                }
            }
            // Returning true for every event claims the gesture at ACTION_DOWN, so ACTION_UP is
            // still delivered here, and touches on the panel never reach the background's dismiss
            // handler.
            true
        }
    }
}
