/*
 * Shows an 11-circle score picker (0 to 10) in a sliding dialog, keeps the picked index in
 * clickedCirclePosition, and on submit sends that score to tracking, the rating view model and
 * Mixpanel before asking the host to open the ideas rating popup. The host context, obtained in
 * onAttach as the listener, supplies colors, drawables and display metrics, so every step in
 * onActivityCreated depends on onAttach having run first. onCreateView binds the views and
 * onActivityCreated wires them in a fixed order. Tapping the backdrop, pressing cancel or swiping
 * the card down by more than 200 pixels closes the popup.
 */
package com.norvodex.noa.ui.rating.popups

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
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
 * A clickedCirclePosition of -1 means no circle is highlighted when the popup opens; otherwise it
 * must be a valid index into circleIds (0 to 10).
 */
class NpsRatingPopup(
    private var rating: Rating? = null,
    private var clickedCirclePosition: Int = -1,
) : SlidingDialogFragment() {

    override  fun onAttach(context: Context) {
        super.onAttach(context)
        listener = Helper().getListenerFromContext(context)

        tracking = Tracking.newInstance(context)
    }

    private val screenInfo = ScreenInfo(ScreenName.RATE_NPS_POPUP, ScreenName.RATE_NPS_POPUP)

    private lateinit var listener: MainActivityInteractionListener
    private lateinit var ratingViewModel: RatingViewModel
    private lateinit var itemView: View
    private lateinit var popupMenuBackground: View
    private lateinit var popupMenuLayout: View
    private lateinit var submitButton: Button
    private lateinit var cancelButton: Button

    /**
     * Each list index is also the score that the circle shows and submits, so the order of these
     * ids matters.
     */
    private val circleIds = arrayListOf(R.id.npsCircle0,
        R.id.npsCircle1, R.id.npsCircle2, R.id.npsCircle3, R.id.npsCircle4, R.id.npsCircle5,
        R.id.npsCircle6, R.id.npsCircle7, R.id.npsCircle8, R.id.npsCircle9, R.id.npsCircle10
    )

    /**
     * Y position of the last ACTION_DOWN, kept between touch events so that ACTION_UP can measure
     * the swipe distance.
     */
    private var startY: Float = 0F


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inside apply, itemView is assigned before the also block runs, so the findViewById calls
        // there can use it.
        return inflater.inflate(R.layout.popup_rate_nps, container, false).apply { itemView = this }.also {
            popupMenuBackground = itemView.findViewById(R.id.popupMenuBackground)
            popupMenuLayout = itemView.findViewById<ConstraintLayout>(R.id.popupMenuLayout)
            submitButton = itemView.findViewById(R.id.submitButton)
            cancelButton = itemView.findViewById(R.id.cancelButton)

            setupDialog()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setCircleMargins()
        setupRatingViewModel()

        // Every circle is reset to gray before the preset one is highlighted, and the click
        // listeners are attached only after the view model exists, because submit uses it.
        setCirclesDefaultState()

        maybeSetClickedCircle()

        setupCircleClickListeners()
        setupButtonClickListeners()
        setupTouchListeners()
    }

    override fun onResume() {
        super.onResume()
        tracking.trackPopupScreenOpened(screenInfo)
    }

    private fun setCircleMargins() {
        val displayMetrics = (listener as Context).resources?.displayMetrics ?: return
        val marginDp = 1

        // For example, a density of 2.75 gives 2.75, which toInt truncates to a 2 px gap.
        val marginPixels = displayMetrics.density * marginDp

        circleIds.forEachIndexed {index, id ->
            if (index == 0) return@forEachIndexed

            val params = itemView.findViewById<View>(id).layoutParams as LinearLayout.LayoutParams

            params.marginStart = marginPixels.toInt()
        }
    }

    private fun setupRatingViewModel() {
        ratingViewModel = ViewModelFactory().setupRatingViewModel(listener, rating)
    }

    private fun setCirclesDefaultState() {
        circleIds.forEachIndexed { index, id ->
            val circleLayout = itemView.findViewById<View>(id)
            val circleText = circleLayout.findViewById<TextView>(R.id.circleText)
            val circleShape = circleLayout.findViewById<View>(R.id.circleShape)

            // The label is the circle's index, which is the same value that submit sends.
            circleText.text = index.toString()
            circleText.setTextColor(ContextCompat.getColor(listener as Context, R.color.gray_rate_text))

            circleShape.background = ContextCompat.getDrawable(listener as Context, R.drawable.z_shape_round_circle_gray)
        }
    }

    private fun maybeSetClickedCircle() {
        // With -1 nothing is highlighted and all circles stay in the default state.
        if (clickedCirclePosition == -1) return

        val circleLayout = itemView.findViewById<View>(circleIds[clickedCirclePosition])
        val circleText = circleLayout.findViewById<TextView>(R.id.circleText)
        val circleShape = circleLayout.findViewById<View>(R.id.circleShape)

        setClickedCircleState(circleText, circleShape)
    }

    private fun setupCircleClickListeners() {
        circleIds.forEachIndexed { index, id ->
            val circleLayout = itemView.findViewById<View>(id)
            val circleText = circleLayout.findViewById<TextView>(R.id.circleText)
            val circleShape = circleLayout.findViewById<View>(R.id.circleShape)

            circleLayout.setOnClickListener {
                setClickedCircleState(circleText, circleShape)

                // The index is captured per circle, so a tap stores that circle's score for submit
                // to read later.
                clickedCirclePosition = index
            }
        }
    }

    private fun setClickedCircleState(circleText: TextView, circleShape: View) {
        /** All other circles are reset to the default state first,
         * so that only one circle is shown as clicked
         * */
        setCirclesDefaultState()

        circleText.setTextColor(Color.WHITE)
        circleShape.background = ContextCompat.getDrawable(listener as Context, R.drawable.z_shape_round_circle_primary)
    }

    private fun setupButtonClickListeners() {
        submitButton.setOnClickListener {
            // The score is the current clickedCirclePosition, which is -1 if no circle was tapped
            // and none was preset.
            tracking.trackRatingValue(-1, "", RatingTypes.NPS.type, rating?.name ?: "", clickedCirclePosition)

            ratingViewModel.submitRatingApp(clickedCirclePosition, "")


            // The host is asked to open the next popup before this one dismisses itself.
            listener.showRatingPopup(rating = rating, which = RatingPopupType.RATING_IDEAS)

            MixpanelTracking(listener as Context).trackFeedback(
                feedbackName = FeedbackName.RATE_NPS,
                rating = clickedCirclePosition,
                maxRating = circleIds.count()
            )

            dismiss()
        }

        cancelButton.setOnClickListener {
            tracking.trackClick(com.norvodex.noa.config.constants.tracking.Button.CANCEL, screenInfo)
            dismiss()
        }
    }

    private fun setupTouchListeners() {
        popupMenuBackground.setOnClickListener {
            dismiss()
        }

        popupMenuLayout.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // The touch listener returns true for every event, which consumes ACTION_DOWN
                    // and so ensures the matching ACTION_UP reaches this listener.
                    startY = event.y
                }

                MotionEvent.ACTION_UP -> {
                    val endY = event.y
                    val differenceY = endY - startY

                    // Only a downward swipe of more than 200 px closes the popup; for example, a
                    // swipe from y 100 to 350 gives 250 and dismisses, while a swipe to 250 gives
                    // 150 and does not.
                    if (endY > startY && differenceY > 200) {
                        // swiped down far enough
                        dismiss()
                    }
                }
            }
            true
        }
    }
}
