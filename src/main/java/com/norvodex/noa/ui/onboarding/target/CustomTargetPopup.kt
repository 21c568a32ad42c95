/*
 * Shows a sliding dialog that lets the user pick a target duration from a vertical list of minute
 * values and emits the chosen value through a LiveData. onAttach casts the host context to the
 * listener, which is then also used as the Context for inflating and styling rows. onCreateView
 * binds the views, and onActivityCreated builds the rows and listeners, so the setup relies on
 * that lifecycle order. Tapping a row highlights it and records selectedTarget. The set button
 * publishes that value only if one was chosen, and every way of closing goes through dismiss.
 */
package com.norvodex.noa.ui.onboarding.target

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.norvodex.noa.R
import com.norvodex.noa.ui.onboarding.OnboardingActivityInteractionListener
import com.norvodex.noa.ui.shared.extensions.SlidingDialogFragment
import com.norvodex.noa.ui.shared.utils.Helper
import com.norvodex.noa.ui.shared.utils.TextUtils

class CustomTargetPopup : SlidingDialogFragment() {

    private val onTargetSet = MutableLiveData<Int>()
    /**
     * Built on first use by stepping from 10 up to and including 300 in steps of 10, giving 30
     * entries: 10, 20, …, 300.
     */
    private val targets: List<Int> by lazy {
        arrayListOf<Int>().apply {
            for (i in TARGET_INCREMENT..TARGET_MAX step TARGET_INCREMENT) {
                add(i)
            }
        }
    }

    /**
     * The host activity must implement this interface or onAttach throws ClassCastException; the
     * same object is reused as the Context for inflation and colours.
     */
    private lateinit var listener: OnboardingActivityInteractionListener

    private lateinit var setTargetButton: Button
    private lateinit var cancelButton: Button
    private lateinit var targetsLayout: LinearLayout

    private lateinit var popupMenuBackground: View
    private lateinit var popupMenuLayout: View
    private lateinit var targetsScrollView: ScrollView

    /**
     * Stays null until a row is tapped; in that case the set button closes without emitting.
     */
    private var selectedTarget: Int? = null

    var isShowing = false

    // For detecting a downward swipe that
    // dismisses the popup
    private var startY: Float = 0.toFloat()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as OnboardingActivityInteractionListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(
            R.layout.popup_custom_target,
            container,
            false)

        setTargetButton = view.findViewById(R.id.setTargetButton)
        cancelButton = view.findViewById(R.id.cancelButton)
        targetsLayout = view.findViewById(R.id.targetsLayout)
        popupMenuBackground = view.findViewById(R.id.popupMenuBackground)
        popupMenuLayout = view.findViewById(R.id.popupMenuLayout)
        targetsScrollView = view.findViewById(R.id.targetsScrollView)

        setupDialog()

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

        isShowing = false
    }

    /**
     * Runs after onCreateView, so the lateinit views are already bound when these setup steps
     * touch them.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setupScrollView()
        setupButtonClickListener()
        setupTargetTextViews()
        setupTouchListeners()
    }

    private fun setupScrollView() {
        targetsScrollView.isVerticalScrollBarEnabled = true
        targetsScrollView.isScrollbarFadingEnabled = false
    }

    private fun setupButtonClickListener() {

        setTargetButton.setOnClickListener {
            // Emits only when a target was picked; the popup closes either way.
            selectedTarget?.let { onTargetSet.value = it }
            dismissPopup()
        }

        cancelButton.setOnClickListener {
            dismissPopup()
        }
    }

    private fun setupTargetTextViews() {

        targets.forEachIndexed { index, target ->

            val targetTextView = LayoutInflater.from(listener as Context)
                .inflate(R.layout.object_custom_target_popup_text, null) as TextView

            // The row is inflated without a parent, so layout params are assigned explicitly here.
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            // Uses a smaller gap on hdpi-or-lower screens; setMargins takes the value as raw
            // pixels.
            val topMargin = if (Helper().isHdpiDensityOrLess()) TOP_MARGIN_SMALL else TOP_MARGIN_LARGE

            // The first row gets no top margin, so spacing falls only between rows.
            if (index != 0) {
                layoutParams.setMargins(
                    0,
                    topMargin,
                    0,
                    0
                )
            }

            targetTextView.layoutParams = layoutParams
            // For example, target 40 shows "40 minutes".
            targetTextView.text = "$target minutes"

            // Each tap restyles all rows and then replaces any earlier choice.
            targetTextView.setOnClickListener {
                setSelectedViews(targetTextView)
                selectedTarget = target
            }

            targetsLayout.addView(targetTextView)
        }
    }

    private fun setSelectedViews(targetTextView: TextView) {

        for (i in 0 until targetsLayout.childCount) {

            // The cast assumes targetsLayout holds only the TextViews added in
            // setupTargetTextViews.
            val view = targetsLayout.getChildAt(i) as TextView
            val isSelected = view == targetTextView

            setSelectedView(
                isSelected,
                view
            )
        }
    }

    /**
     * Restyles a row from its current string: bold with the primary colour when selected,
     * otherwise unbolded with grey.
     */
    private fun setSelectedView(isSelected: Boolean, textView: TextView) {

        val context = listener as Context

        if (isSelected) {
            textView.text = TextUtils(context).boldWord(textView.text.toString())
            textView.setTextColor(ContextCompat.getColor(context, R.color.primary))
        } else {
            textView.text = TextUtils(context).unbold(textView.text.toString())
            textView.setTextColor(ContextCompat.getColor(context, R.color.dark_mode_darker_grey_text))
        }
    }

    private fun setupTouchListeners() {

        popupMenuBackground.setOnClickListener {
            dismissPopup()
        }

        // Detects a downward swipe: ACTION_DOWN records the start y, and ACTION_UP dismisses if
        // the finger moved down more than 200 px. For example, start 100 and end 350 gives 250, so
        // the popup closes. Returning true consumes every touch on this layout.
        popupMenuLayout.setOnTouchListener { _, event ->

            when (event.action) {

                MotionEvent.ACTION_DOWN -> {
                    startY = event.y
                }

                MotionEvent.ACTION_UP -> {

                    val endY = event.y

                    if (endY > startY) {
                        if (endY - startY > 200) dismissPopup()
                    }
                }
            }

            true
        }
    }

    private fun dismissPopup() = dismiss()

    /**
     * Callers observe this LiveData to receive the chosen number of minutes.
     */
    fun onTargetSet() = onTargetSet

    companion object {
        private const val TARGET_INCREMENT = 10
        private const val TARGET_MAX = 300
        private const val TOP_MARGIN_SMALL = 20
        private const val TOP_MARGIN_LARGE = 35
    }
}
