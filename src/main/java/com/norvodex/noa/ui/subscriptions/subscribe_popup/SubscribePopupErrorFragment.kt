package com.norvodex.noa.ui.subscriptions.subscribe_popup

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.Tracking
import com.norvodex.noa.ui.shared.extensions.SlidingDialogFragment

/**
 * The error text is kept in the arguments, so a fragment that the system recreates shows it too.
 */
class SubscribePopupErrorFragment : SlidingDialogFragment() {
    private val error: String get() = requireArguments().getString(ERROR_PARAM, "")


    private lateinit var popupMenuLayout: View
    private lateinit var popupMenuBackground: View
    private var startY: Float = 0f
    private val screenInfo = ScreenInfo(
        ScreenName.ERROR_POPUP,
        ScreenName.ERROR_POPUP
    )


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Tracking is created here because it needs a Context, which the fragment gets on attach.
        tracking = Tracking.newInstance(context)
    }



    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Reuses the listens popup layout and replaces its texts for the error case.
        val v = inflater.inflate(R.layout.fragment_listens_popup, container, false)

        // map views
        popupMenuLayout = v.findViewById<LinearLayout>(R.id.popupMenuLayout)
        popupMenuBackground = v.findViewById(R.id.popupMenuBackground)

        // setup dialog dismiss listeners
        setupDialog()

        // header text
        v.findViewById<TextView>(R.id.headerTextView).text = "An Error Occurred"

        // description text
        v.findViewById<TextView>(R.id.section1ParaTextView).text = error

        // close button text
        v.findViewById<Button>(R.id.closeButton).text = "Close"

        // remove subscribe button
        v.findViewById<Button>(R.id.subscribeButton).visibility = View.GONE


        // setup button click listeners
        v.findViewById<Button>(R.id.closeButton).setOnClickListener {
            tracking.trackClick(com.norvodex.noa.config.constants.tracking.Button.CANCEL, screenInfo)
            dismiss()
        }

        return v
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Touch listeners are set after the view exists, since the layout fields are assigned in
        // onCreateView.
        setupTouchListeners()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the popup is tracked again each time it comes back to the
        // foreground.
        tracking.trackPopupScreenOpened(screenInfo)
    }



    // Setup functions
    // ===============

    /**
     * Dismisses the popup on a background tap or a downward swipe
     */
    private fun setupTouchListeners() {
        popupMenuBackground.setOnClickListener {
            dismiss()
        }
        popupMenuLayout.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> startY = event.y
                MotionEvent.ACTION_UP -> {
                    // Only downward drags count; an upward or zero movement never dismisses the
                    // popup.
                    if (event.y > startY) {
                        val dy = event.y - startY
                        // The 200 threshold is in raw pixels, so the needed swipe distance depends
                        // on screen density.
                        if (dy > 200) dismiss()
                    }
                }
            }
            // Returning true consumes every touch on the layout, so its children get no touch
            // events through it.
            true
        }
    }



    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment SubscribePopupErrorFragment.
         */
        @JvmStatic
        fun newInstance(error: String) =
            SubscribePopupErrorFragment().apply {
                arguments = Bundle().apply { putString(ERROR_PARAM, error) }
            }

        private const val ERROR_PARAM = "error_param"
    }
}
