/*
 * Shows a sliding dialog of sleep timer choices: five fixed durations, then end of article, end of
 * series and off. Views are found in onCreateView; once the activity exists the timer list is
 * filled and turned into rows, so createSleepTimers must run before createSleepTimerTextViews, and
 * then the click and touch handlers are attached. Picking a row hands its timer to the host
 * listener, and only a result other than NO_ARTICLE_ID leads to a toast, analytics, a local
 * SLEEP_TIMER_CHANGED broadcast and dismissal. The close button, a background tap or a downward
 * swipe also close it.
 */
package com.norvodex.noa.ui.sleep

import android.content.Context
import android.content.Intent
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.norvodex.noa.R
import com.norvodex.noa.config.constants.modes.SleepTimerMode
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.config.constants.tracking.mixpanel.ButtonName
import com.norvodex.noa.config.constants.tracking.mixpanel.PopupName
import com.norvodex.noa.data.models.SleepTimer
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.Tracking
import com.norvodex.noa.tracking.mixpanel.MixpanelTracking
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.shared.extensions.SlidingDialogFragment
import com.norvodex.noa.ui.shared.utils.Helper
import com.norvodex.noa.ui.shared.utils.TextUtils
import com.norvodex.noa.ui.shared.utils.ToastUtil

/**
 * The timer passed in only decides which row is highlighted; null is treated like OFF.
 */
class SleepTimerPopup(currentSleepTimer: SleepTimer? = null) : SlidingDialogFragment() {
    private lateinit var popupMenuBackground: View
    private lateinit var popupMenuLayout: View
    private lateinit var sleepTimesLayout: LinearLayout
    private lateinit var closeButton: Button

    /**
     * Set in onAttach and cast to Context wherever a Context is needed, so the object it holds
     * must also be a Context or those casts throw.
     */
    private lateinit var listener: MainActivityInteractionListener
    private val currentSleepTimer: SleepTimer?
    private val sleepTimerList = ArrayList<SleepTimer>()

    // Variables for handling close gesture
    private var startY = 0f


    init {
        this.currentSleepTimer = currentSleepTimer
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = Helper().getListenerFromContext(context)
        // Set here so it is ready before onResume and the close button use it.
        tracking = Tracking.newInstance(context)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the view
        val view = inflater.inflate(R.layout.popup_sleep_timer, container, false)

        // Get references to views
        popupMenuBackground = view.findViewById(R.id.popupMenuBackground)
        popupMenuLayout = view.findViewById<ConstraintLayout>(R.id.popupMenuLayout)
        sleepTimesLayout = view.findViewById(R.id.sleepTimesLayout)
        closeButton = view.findViewById(R.id.closeButton)

        setupDialog()

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Create sleep timers and text views
        createSleepTimers()
        createSleepTimerTextViews()

        setupButtonClickListener()
        setupTouchListeners()
    }

    private val screenInfo = ScreenInfo(ScreenName.SLEEP_POPUP, ScreenName.SLEEP_POPUP)
    override fun onResume() {
        super.onResume()
        tracking.trackPopupScreenOpened(screenInfo)

        val context = this.listener as Context
        MixpanelTracking(context).trackPopupView(PopupName.SLEEP_TIMER)
    }

    private fun createSleepTimers() {
        // List order becomes row order, so the durations appear shortest first.
        val minutesArray = listOf(5, 15, 30, 45, 60)

        val context = this.listener as Context
        for (minutes in minutesArray) {
            this.sleepTimerList.add(SleepTimer(minutes, context))
        }

        // Mode-based options go after the durations, with OFF always last.
        this.sleepTimerList.add(SleepTimer(SleepTimerMode.END_OF_ARTICLE, context))
        this.sleepTimerList.add(SleepTimer(SleepTimerMode.END_OF_SERIES, context))
        this.sleepTimerList.add(SleepTimer(SleepTimerMode.OFF, context))
    }

    private fun createSleepTimerTextViews() {
        // With no current timer the OFF row is the one highlighted.
        val currentMode = this.currentSleepTimer?.mode ?: SleepTimerMode.OFF

        val context = this.listener as Context
        for (sleepTimer in this.sleepTimerList) {
            val textView = LayoutInflater.from(this.listener as Context).inflate(R.layout.object_sleep_popup_text, null) as TextView
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            // Only a top margin is set; getDimension returns pixels as a float, which toInt
            // truncates.
            layoutParams.setMargins(0, context.resources.getDimension(R.dimen.sleep_option_margin_top).toInt(), 0, 0)
            textView.layoutParams = layoutParams
            textView.text = sleepTimer.popupText

            textView.setOnClickListener {
                // Each listener captures its own sleepTimer, so a tap always sends the timer of
                // the row that was tapped.
                val sleepArticleId = this.listener.setSleepTimer(sleepTimer)
                // NO_ARTICLE_ID means the timer was not set, so no toast, tracking or broadcast
                // happens and the popup stays open.
                if (sleepArticleId != SleepTimer.NO_ARTICLE_ID) {
                    this.listener.showToast(sleepTimer.toastText, ToastUtil.ToastMode.SUCCESS)
                    MixpanelTracking(context).trackButtonClick(ButtonName.SLEEP)
                    MixpanelTracking(context).trackSetSleepTimer(sleepTimer.popupText)
                    // Sent through the activity's local broadcast manager, so only receivers in
                    // this app registered for that action see it.
                    LocalBroadcastManager.getInstance(this.listener.activity())
                            .sendBroadcast(Intent("SLEEP_TIMER_CHANGED"))
                    this.dismiss()
                }
            }

            // For a time-based current timer rows match by equal milliseconds, so a 30-minute
            // timer lights only the row whose milliseconds match; other modes match on mode alone.
            if (currentMode == SleepTimerMode.TIME) {
                setSelectedView(sleepTimer.milliseconds == this.currentSleepTimer?.milliseconds, textView)
            } else {
                setSelectedView(sleepTimer.mode == currentMode, textView)
            }

            this.sleepTimesLayout.addView(textView)
        }
    }

    /**
     * Reads the row's existing text to bold it, so it must run after the text is set.
     */
    private fun setSelectedView(isSelected: Boolean, textView: TextView) {
        if (isSelected) {
            val context = this.listener as Context
            textView.text = TextUtils(context).boldWord(textView.text.toString())
            textView.setTextColor(ContextCompat.getColor(this.listener as Context, R.color.primary))
        } else {
            textView.setTextColor(ContextCompat.getColor(this.listener as Context, R.color.gray_medium_text))
        }
    }

    private fun setupButtonClickListener() {
        // Logged as a cancel before dismissing.
        this.closeButton.setOnClickListener {
            tracking.trackClick(com.norvodex.noa.config.constants.tracking.Button.CANCEL, this.screenInfo)
            dismiss()
        }
    }

    private fun setupTouchListeners() {
        this.popupMenuBackground.setOnClickListener {

            // Dismiss the popup when user taps the background layout
            dismiss()
        }

        // ACTION_DOWN stores the start y; ACTION_UP closes only after a downward move of more than
        // 200 pixels, so down at 100 and up at 350 (250) dismisses, while up at 280 (180) does
        // not. Returning true claims the gesture, which is what lets the later up event arrive
        // here.
        popupMenuLayout.setOnTouchListener { _: View?, event: MotionEvent ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> startY = event.y
                MotionEvent.ACTION_UP -> if (event.y > startY && event.y - startY > 200) {
                    dismiss()
                }
            }
            true
        }
    }
}
