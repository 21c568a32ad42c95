/*
 * Shows a sliding dialog that lists playback speeds from 0.5x to 2.5x in 0.1 steps, highlights the
 * current user's stored speed and lets the user pick another. onCreateView binds the views,
 * onActivityCreated builds the speed rows and listeners, and onResume scrolls the stored speed
 * into view. Tapping a row only moves the highlight and records selectedSpeed. The set button
 * saves that speed to the current user and sends a local broadcast before dismissing. The listener
 * is cast to Context throughout, so whatever it resolves to must also be a Context.
 */
package com.norvodex.noa.ui.playscreen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.config.constants.tracking.mixpanel.ButtonName
import com.norvodex.noa.config.constants.tracking.mixpanel.PopupName
import com.norvodex.noa.data.shared_prefs.User
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.Tracking
import com.norvodex.noa.tracking.mixpanel.MixpanelTracking
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.shared.extensions.SlidingDialogFragment
import com.norvodex.noa.ui.shared.utils.Helper
import com.norvodex.noa.ui.shared.utils.TextUtils

class PlaybackSpeedPopup : SlidingDialogFragment() {

    private lateinit var listener: MainActivityInteractionListener
    /**
     * Row matching the stored speed, assigned once while the rows are built and used only for the
     * first scroll; taps do not update it.
     */
    private var selectedTextView: TextView? = null
    /**
     * Stays null until a row is tapped; while null, the set button only dismisses.
     */
    private var selectedSpeed: Float? = null

    private lateinit var setSpeedsButton: Button
    private lateinit var speedsLayout: LinearLayout
    private lateinit var popupMenuBackground: View
    private lateinit var popupMenuLayout: View
    private lateinit var speedsScrollView: ScrollView

    /**
     * Y of the last ACTION_DOWN on the popup layout, compared on ACTION_UP to detect a downward
     * swipe.
     */
    private var startY = 0F
    private val screenInfo = ScreenInfo(ScreenName.PLAYBACK_SPEED_POPUP, ScreenName.PLAYBACK_SPEED_POPUP)

    /**
     * Matched against the stored speed with exact float equality, so a stored value equal to none
     * of these leaves no row highlighted and nothing to scroll to.
     */
    private val playbackSpeeds = arrayOf(0.5F, 0.6F, 0.7F, 0.8F, 0.9F,
        1.0F, 1.1F, 1.2F, 1.3F, 1.4F, 1.5F, 1.6F, 1.7F, 1.8F, 1.9F,
        2.0F, 2.1F, 2.2F, 2.3F, 2.4F, 2.5F)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = Helper().getListenerFromContext(context)
        // tracking must be assigned here before onResume and dismissPopup use it.
        tracking = Tracking.newInstance(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.popup_playback_speed, container, false)

        setSpeedsButton = view.findViewById(R.id.setSpeedButton)
        speedsLayout = view.findViewById(R.id.speedsLayout)
        popupMenuBackground = view.findViewById(R.id.popupMenuBackground)
        popupMenuLayout = view.findViewById<ConstraintLayout>(R.id.popupMenuLayout)
        speedsScrollView = view.findViewById(R.id.speedsScrollView)

        setupDialog()

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Setup the popup
        setupScrollView()
        setupButtonClickListener()
        // Must run before onResume so selectedTextView is set when the scroll is posted.
        setupSpeedTextViews()
        setupTouchListeners()
    }

    override fun onResume() {
        super.onResume()
        tracking.trackPopupScreenOpened(screenInfo)
        MixpanelTracking(listener as Context).trackPopupView(PopupName.PLAYBACK_SPEED)

        // Jump to selected speed
        selectedTextView?.let { selectedSpeedTextView ->
            Handler().post {
                // top minus bottom is the negative row height, so top 600 and bottom 650 give -100
                // and a scroll to 500, putting the selected row about two rows below the top.
                val twoRowsUpOffset = (selectedSpeedTextView.top - selectedSpeedTextView.bottom) * 2
                speedsScrollView.smoothScrollTo(0, selectedSpeedTextView.top + twoRowsUpOffset)
            }
        }
    }

    private fun setupScrollView() {
        speedsScrollView.isVerticalScrollBarEnabled = true
        speedsScrollView.isScrollbarFadingEnabled = false
    }

    private fun setupButtonClickListener() {
        setSpeedsButton.setOnClickListener {
            // Without a tap nothing is saved, and the popup still closes.
            if (selectedSpeed != null) {
                listener.apply {
                    val context = this as Context
                    // Read before the write below so tracking gets both old and new speeds.
                    val previousPlaybackSpeed = User.currentUser(context).playbackSpeed
                    MixpanelTracking(context).trackButtonClick(ButtonName.ADJUST_SPEED)
                    MixpanelTracking(context).trackSetPlaybackSpeed(selectedSpeed!!, previousPlaybackSpeed)
                    User.currentUser(context).playbackSpeed = selectedSpeed
                    // The intent carries no extras, so receivers must read the new speed from the
                    // stored user.
                    val playbackSpeedChangedIntent = Intent("PLAYBACK_SPEED_CHANGED")
                    LocalBroadcastManager.getInstance(activity())
                        .sendBroadcast(playbackSpeedChangedIntent)
                }
            }
            dismissPopup()
        }
    }

    private fun setupSpeedTextViews() {
        val userPlaybackSpeed = User.currentUser(listener as Context).playbackSpeed

        playbackSpeeds.forEachIndexed { i, speed ->
            val speedTextView = LayoutInflater.from(listener as Context).inflate(R.layout.object_playback_speed_popup_text, null) as TextView
            val textViewLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // Passed to setMargins, which takes pixels, so these are raw pixel values.
            val margin = if (Helper().isHdpiDensityOrLess()) 20 else 35 // Use smaller margin for MDPI, HDPI screens

            // Set margins of rate textviews
            if (i != 0) { // Don't set top margin for first textview
                textViewLayoutParams.setMargins(0, margin, 0, 0)
            }

            speedTextView.layoutParams = textViewLayoutParams
            speedTextView.text = "${speed}x"
            // The label text must already be set, because setSelectedView rebuilds the styling
            // from the current text.
            setSelectedView(userPlaybackSpeed == speed, speedTextView)

            speedTextView.setOnClickListener {
                setSelectedViews(speedTextView)
                selectedSpeed = speed
            }

            // Set reference to the rate textview that the user has selected in their preferences
            if (userPlaybackSpeed == speed) {
                selectedTextView = speedTextView
            }

            speedsLayout.addView(speedTextView)
        }
    }

    private fun setSelectedViews(speedTextView: TextView) {
        // Assumes every child of speedsLayout is one of the speed TextViews, since each is cast.
        for (i in 0 until speedsLayout.childCount) {
            (speedsLayout.getChildAt(i) as TextView).apply {
                setSelectedView(this == speedTextView, this) // Set selected view for speed text views
            }
        }
    }

    /**
     * Restyles from the plain string of the current text, so the label itself stays the same and
     * only its weight and color change.
     */
    private fun setSelectedView(isSelected: Boolean, textView: TextView) {
        if (isSelected) {
            textView.text = TextUtils(listener as Context).boldWord(textView.text.toString())
            textView.setTextColor(ContextCompat.getColor(listener as Context, R.color.primary))
        } else {
            textView.text = TextUtils(listener as Context).unbold(textView.text.toString())
            textView.setTextColor(ContextCompat.getColor(listener as Context, R.color.gray_medium_text))
        }
    }

    private fun setupTouchListeners() {
        popupMenuBackground.setOnClickListener {
            dismissPopup()
        }

        // Returning true consumes every event, which is needed to receive ACTION_UP after
        // ACTION_DOWN, and also stops touches on the layout from reaching anything beneath it.
        popupMenuLayout.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    startY = event.y
                }
                MotionEvent.ACTION_UP -> {
                    if (event.y > startY) { // Moving down
                        val distanceDiff = event.y - startY
                        // The threshold is in pixels: down at 100 and up at 350 gives 250, which
                        // dismisses; down at 100 and up at 250 gives 150, which does not.
                        if (distanceDiff > 200) {
                            dismissPopup()
                        }
                    }
                }
            }
            true
        }
    }

    /**
     * Every way of closing, including background tap, swipe and the set button, logs the same DONE
     * click.
     */
    private fun dismissPopup() {
        tracking.trackClick(com.norvodex.noa.config.constants.tracking.Button.DONE, screenInfo)
        dismiss()
    }

}
