/*
 * A sliding dialog collects free-text feedback after a rating and sends it down one of three
 * paths: app rating (or NPS when the first value's count is 11), playlist, or otherwise article.
 * Views are bound in onCreateView, then onActivityCreated builds the view model and wires the
 * keyboard, button and touch handlers. The isTypingFeedback flag is set by the keyboard callbacks
 * and read by the background-tap and swipe-down handlers, so neither closes the popup while the
 * keyboard is open. Sending submits to the view model, records tracking, shows the thank-you popup
 * and then dismisses.
 */
package com.norvodex.noa.ui.rating.popups

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.config.constants.tracking.mixpanel.FeedbackName
import com.norvodex.noa.config.constants.types.RatingPopupType
import com.norvodex.noa.config.constants.types.RatingTypes
import com.norvodex.noa.data.db.Rating
import com.norvodex.noa.data.itemviews.ArticleItemView
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.Tracking
import com.norvodex.noa.tracking.mixpanel.MixpanelTracking
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.rating.viewholders.RatingViewModel
import com.norvodex.noa.ui.shared.extensions.SlidingDialogFragment
import com.norvodex.noa.ui.shared.utils.Helper
import com.norvodex.noa.ui.shared.utils.SoftKeyboardStateHelper
import com.norvodex.noa.ui.shared.utils.ViewModelFactory

/**
 * The send handler uses the article path whenever rating's type is neither APP nor PLAYLIST, and
 * that includes a null rating.
 */
class IdeasRatingPopup(private val rating: Rating? = null, private val article: ArticleItemView? = null): SlidingDialogFragment() {
    private lateinit var listener: MainActivityInteractionListener
    private lateinit var ratingViewModel: RatingViewModel

    private lateinit var cancelButton: Button
    private lateinit var popupMenuLayout: View
    private lateinit var entirePopupBackground: View
    private lateinit var popupMenuBackground: View
    private lateinit var sendButton: View
    private lateinit var ideasEditText: EditText
    /**
     * Y position of the last ACTION_DOWN on popupMenuLayout, compared against the ACTION_UP
     * position to detect a swipe.
     */
    private var startY = 0F
    /**
     * True from onSoftKeyboardOpened until onSoftKeyboardClosed.
     */
    private var isTypingFeedback = false
    /**
     * Every tracking call in this popup passes this same screen info.
     */
    private var screenInfo = ScreenInfo(ScreenName.RATE_FEEDBACK_POPUP, ScreenName.RATE_FEEDBACK_POPUP)

    // Calls ----------------------------------------------------------------------------------------------------------------------------------------------------------

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The send handler later casts this listener to Context for Mixpanel.
        listener = Helper().getListenerFromContext(context)
        tracking = Tracking.newInstance(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.popup_rate_ideas, container, false)

        ideasEditText = view.findViewById(R.id.ideasEditText)
        sendButton = view.findViewById(R.id.sendButton)
        cancelButton = view.findViewById(R.id.cancelButton)
        popupMenuBackground = view.findViewById(R.id.popupMenuBackground)
        popupMenuLayout = view.findViewById(R.id.popupMenuLayout)
        entirePopupBackground = view.findViewById(R.id.entirePopupBackground)

        this.setupDialog()

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // This must run after onAttach, which sets listener, and after onCreateView, which binds
        // the views these setups use.
        this.setupRatingViewModel()
        this.setupKeyboardListener()
        this.setupButtonClickListeners()
        this.setupTouchListeners()
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, so the popup is counted as opened again each time it comes
        // back to the foreground.
        tracking.trackPopupScreenOpened(screenInfo)
    }

    // Setups -----------------------------------------------------------------------------------------------------------------------------------------------------------

    // Rating viewModel
    private fun setupRatingViewModel() {
        ratingViewModel = ViewModelFactory().setupRatingViewModel(listener, rating)
    }

    // Keyboard listener
    private fun setupKeyboardListener() {
        val softKeyboardListener = SoftKeyboardStateHelper(context, entirePopupBackground)

        softKeyboardListener.addSoftKeyboardStateListener(object: SoftKeyboardStateHelper.SoftKeyboardStateListener {
            override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
                // Bottom padding equal to the keyboard height keeps the layout above the keyboard:
                // an 800 px keyboard gives 800 px of padding.
                popupMenuLayout.setPadding(0, 0, 0, keyboardHeightInPx)
                isTypingFeedback = true
            }

            override fun onSoftKeyboardClosed() {
                // Falls back to 0 when the fragment has no context, and the dimension is truncated
                // by toInt.
                val paddingBottom = context?.resources?.getDimension(R.dimen.article_menu_padding_bottom) ?: 0F
                popupMenuLayout.setPadding(0, 0, 0, paddingBottom.toInt())
                isTypingFeedback = false
            }
        })
    }

    // Listeners ---------------------------------------------------------------------------------------------------------------

    private fun setupButtonClickListeners() {
        sendButton.setOnClickListener {
            val feedback = ideasEditText.text.toString()

            var keyName: FeedbackName
            var itemType: String
            var itemId: Int? = null
            var itemName: String? = null
            var feedbackSeriesId: Int? = null
            var feedbackSeriesName: String? = null
            // Each pair holds the rated item's id, with -1 as the second value.
            var selectedRatings: ArrayList<Pair<Int, Int>> = ArrayList()
            // For app ratings this stays -1 and the name stays "", and both are still passed to
            // trackRatingFeedback.
            var trackingItemId = -1
            var trackingItemName: String? = ""

            if(rating?.type == RatingTypes.APP.type) {
                // When values is null or empty, isNPS is false and the rating is treated as a
                // plain app rating.
                val isNPS = rating.values?.firstOrNull()?.count == 11

                itemType = if(isNPS) RatingTypes.NPS.type else RatingTypes.APP.type
                keyName = if(isNPS) FeedbackName.RATE_NPS else FeedbackName.RATE_THE_APP

                ratingViewModel.submitRatingAppFeedback(feedback)
            }else if(rating?.type == RatingTypes.PLAYLIST.type) {
                trackingItemId = rating.id
                trackingItemName = rating.description ?: ""

                itemType = RatingTypes.PLAYLIST.type
                keyName = FeedbackName.RATE_THE_SERIES
                feedbackSeriesId = trackingItemId
                feedbackSeriesName = trackingItemName
                selectedRatings.add(Pair(trackingItemId, -1))

                ratingViewModel.submitRatingPlaylist(selectedRatings, feedback)
            }else {
                // When article is null, the id falls back to -1 and the name to "".
                trackingItemId = article?.id ?: -1
                trackingItemName = article?.name ?: ""

                itemType = RatingTypes.ARTICLE.type
                keyName = FeedbackName.RATE_THE_ARTICLE
                itemId = article?.id
                itemName = article?.name
                selectedRatings.add(Pair(trackingItemId, -1))
                // Without an article nothing is submitted to the view model, but the tracking,
                // thank-you popup and dismiss below still run.
                article?.let {
                    ratingViewModel.submitRatingArticle(selectedRatings, feedback, it.id)
                }
            }

            tracking.trackClick(com.norvodex.noa.config.constants.tracking.Button.SUBMIT, screenInfo)
            tracking.trackRatingFeedback(trackingItemId, trackingItemName, itemType, feedback)
            // The thank-you popup is shown even when the feedback text is empty.
            listener.showRatingPopup(RatingPopupType.RATING_THANK_YOU)

            // Mixpanel gets only non-empty feedback, while trackRatingFeedback above also records
            // empty text. For app ratings itemName, itemId and the series values stay null.
            if(feedback.isNotEmpty()) {
                MixpanelTracking(listener as Context).trackFeedback(keyName, feedback, null, null, feedbackSeriesName, feedbackSeriesId, itemName, itemId)
            }

            dismiss()
        }

        cancelButton.setOnClickListener {
            tracking.trackClick(com.norvodex.noa.config.constants.tracking.Button.CANCEL, screenInfo)
            dismiss()
        }
    }

    private fun setupTouchListeners() {
        popupMenuBackground.setOnClickListener {
            if(!isTypingFeedback) {
                // Ignored while the keyboard is open, so tapping outside the text field while
                // typing does not close the popup.
                dismiss() // Cancel/dismiss when background area of popup menu is clicked
            }
        }

        // Swiping down on the popup menu dismisses it
        popupMenuLayout.setOnTouchListener { v, event ->
            if(!isTypingFeedback) {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        startY = event.y
                    }
                    MotionEvent.ACTION_UP -> {
                        // Only a downward move of more than 200 px closes the popup. Down at 100
                        // and up at 350 gives 250, which dismisses. Up at 250 gives 150, which
                        // keeps it open.
                        if ((event.y > startY) && (event.y - startY > 200)) {
                            dismiss()
                        }
                    }
                }
            }

            // Returning true consumes every touch on the layout, even while typing, so the
            // ACTION_UP event that follows an ACTION_DOWN reaches this listener.
            true
        }
    }
}
