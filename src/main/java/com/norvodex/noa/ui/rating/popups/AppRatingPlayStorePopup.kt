/*
 * Shows a sliding popup whose text includes a position number and asks the user to review the app
 * in the store. onAttach fetches the activity listener and the tracking instance, and onCreateView
 * binds the views and calls setupDialog. onActivityCreated then wires the touch and click handlers
 * and fills the text, which must happen after the views are bound. The review button asks the
 * listener to open the app store view, logs the click and closes the popup.
 */
package com.norvodex.noa.ui.rating.popups

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.config.constants.tracking.mixpanel.ButtonName
import com.norvodex.noa.config.constants.tracking.mixpanel.PopupName
import com.norvodex.noa.config.constants.types.ViewTypes
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.Tracking
import com.norvodex.noa.tracking.mixpanel.MixpanelTracking
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.shared.extensions.SlidingDialogFragment
import com.norvodex.noa.ui.shared.utils.Helper

/**
 * Shows a prompt whose text includes the given position and leads to the app store, dismissed by a
 * background tap or a downward swipe. The position is kept in the arguments, so a popup that the
 * system recreates shows it too.
 */
class AppRatingPlayStorePopup() : SlidingDialogFragment() {
    /**
     * Use this constructor when creating the popup, because the empty primary constructor leaves
     * arguments unset and position would then throw from requireArguments.
     */
    constructor(position: Int) : this() {
        arguments = Bundle().apply { putInt(POSITION_PARAM, position) }
    }

    /**
     * Read from the arguments on every access rather than cached, so it works only after the
     * arguments bundle has been set.
     */
    private val position get() = requireArguments().getInt(POSITION_PARAM)
    private val screenInfo: ScreenInfo =
        ScreenInfo(ScreenName.RATE_APP_STORE_POPUP, ScreenName.RATE_APP_STORE_POPUP)

    private lateinit var listener: MainActivityInteractionListener

    private lateinit var popupMenuBackground: View
    private lateinit var popupMenuLayout: View
    private lateinit var appreciateText: TextView
    private lateinit var reviewButton: LinearLayout

    /**
     * Y coordinate of the last ACTION_DOWN on popupMenuLayout, compared against the ACTION_UP
     * position to detect a swipe.
     */
    private var startY = 0f

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Later code casts listener to Context, so the object found here must be both the
        // interaction listener and a Context.
        listener = Helper().getListenerFromContext(context)
        tracking = Tracking.newInstance(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.popup_rate_app_play_store, container, false)
        popupMenuBackground = rootView.findViewById(R.id.popupMenuBackground)
        popupMenuLayout = rootView.findViewById(R.id.popupMenuLayout)
        appreciateText = rootView.findViewById(R.id.appreciateText)
        reviewButton = rootView.findViewById(R.id.reviewButton)

        setupDialog()

        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setupTouchListeners()
        setupClickListeners()
        setupText()
    }

    /**
     * Runs on every resume, so returning to the popup from the background logs another view.
     */
    override fun onResume() {
        super.onResume()
        tracking.trackPopupScreenOpened(screenInfo)
        MixpanelTracking(listener as Context).trackPopupView(PopupName.RATE_THE_APP)
    }

    private fun setupText() {
        val appreciatePrefixText = (listener as Context).resources.getString(R.string.rate_app_play_store_appreciate_prefix)
        val appreciateSuffixText = (listener as Context).resources.getString(R.string.rate_app_play_store_appreciate_suffix)

        // Prefix, number and suffix are joined with nothing between them, so for position 3 the
        // result is prefix + "3" + suffix and any spacing must come from the string resources.
        this.appreciateText.text = "$appreciatePrefixText$position$appreciateSuffixText"
    }

    private fun setupClickListeners() {
        // Navigates and logs before dismissing, while the fragment is still attached.
        reviewButton.setOnClickListener {
            listener.navigateTo(ViewTypes.StaticView.APP_STORE)
            MixpanelTracking(listener as Context).trackButtonClick(ButtonName.NAVIGATE_TO_ANDROID_APP_STORE)
            dismiss()
        }
    }

    private fun setupTouchListeners() {
        popupMenuBackground.setOnClickListener {
            dismiss()
        }

        // Dismiss the popup when it is swiped down by more than 200px
        popupMenuLayout.setOnTouchListener { view, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    startY = motionEvent.y
                }
                MotionEvent.ACTION_UP -> {
                    // Only downward movement counts: a down at y=100 and an up at y=350 gives 250,
                    // which dismisses, while an up at y=280 gives 180 and leaves the popup open.
                    if (motionEvent.y > startY) {
                        if (motionEvent.y - startY > 200) {
                            dismiss()
                        }
                    }
                }
            }
            // Returning true for ACTION_DOWN is what makes the layout receive the matching
            // ACTION_UP of the same gesture.
            true
        }
    }

    companion object {
        private const val POSITION_PARAM = "position_param"
    }
}
