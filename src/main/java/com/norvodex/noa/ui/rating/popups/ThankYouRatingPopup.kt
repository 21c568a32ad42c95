/*
 * Shows the thank-you dialog that ends the rating flow. The done button and a downward drag of
 * more than 200 px share one exit path: they track a DONE click, tell the view model the rating is
 * complete, then dismiss. A background tap only dismisses, with no tracking or completion notice.
 * listener and tracking are set in onAttach, views in onCreateView, and handlers in
 * onActivityCreated.
 */
package com.norvodex.noa.ui.rating.popups

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.constraintlayout.widget.ConstraintLayout

import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.Tracking
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.rating.viewholders.RatingViewModel
import com.norvodex.noa.ui.shared.extensions.SlidingDialogFragment
import com.norvodex.noa.ui.shared.utils.Helper
import com.norvodex.noa.ui.shared.utils.ViewModelFactory

class ThankYouRatingPopup : SlidingDialogFragment() {

    private lateinit var listener: MainActivityInteractionListener
    private lateinit var ratingViewModel: RatingViewModel

    private lateinit var doneButton: Button

    private lateinit var popupMenuBackground: View
    private lateinit var popupMenuLayout: View

    private var startY = 0f

    private val screenInfo = ScreenInfo(ScreenName.RATE_THANK_YOU_POPUP, ScreenName.RATE_THANK_YOU_POPUP)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = Helper().getListenerFromContext(context)
        tracking = Tracking.newInstance(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.popup_rate_thank_you, container, false)

        doneButton = view.findViewById(R.id.doneButton)

        popupMenuBackground = view.findViewById(R.id.popupMenuBackground)
        popupMenuLayout = view.findViewById<ConstraintLayout>(R.id.popupMenuLayout)

        setupDialog()
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupRatingViewModel()
        setupButtonClickListener()
        setupTouchListeners()
    }

    override fun onResume() {
        super.onResume()
        tracking.trackPopupScreenOpened(screenInfo)
    }

    private fun setupRatingViewModel() {
        // Unlike the series popup, the view model is built from the listener alone, without a
        // rating.
        ratingViewModel = ViewModelFactory().setupRatingViewModel(listener)
    }

    private fun setupButtonClickListener() {
        doneButton.setOnClickListener {
            dismissAndNotifyComplete()
        }
    }

    private fun setupTouchListeners(){
        // This path skips dismissAndNotifyComplete, so the view model is not told the rating
        // finished.
        popupMenuBackground.setOnClickListener {
            dismiss()
        }
        popupMenuLayout.setOnTouchListener { v, event ->
            when(event.action){
                MotionEvent.ACTION_DOWN -> {
                    startY = event.y
                }
                MotionEvent.ACTION_UP -> {
                    // Example: pressing at y = 40 and releasing at y = 260 is a 220 px drag, so
                    // the popup completes and closes; any smaller or upward movement leaves it
                    // open.
                    if(event.y > startY){
                        val diff = event.y - startY
                        if(diff > 200) dismissAndNotifyComplete()
                    }
                }
            }
            // Consuming the press keeps the matching ACTION_UP coming to this listener.
            true
        }
    }

    /**
     * Tracking and the completion notice run before dismiss, while the fragment is still attached.
     */
    private fun dismissAndNotifyComplete() {
        tracking.trackClick(com.norvodex.noa.config.constants.tracking.Button.DONE, screenInfo)
        ratingViewModel.notifyRatingComplete()
        dismiss()
    }
}
