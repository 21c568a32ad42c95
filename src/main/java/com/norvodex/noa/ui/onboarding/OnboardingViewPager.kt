package com.norvodex.noa.ui.onboarding

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * The onboarding pager. Pages change only through the pages' own buttons (which first check that
 * enough was chosen), so swipes are ignored.
 */
class OnboardingViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    constructor(context: Context) : this(context, null)

    /**
     * Never intercepting leaves touches to the page's own views, so their buttons still work.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean = false

    /**
     * Consuming no touch means a drag never moves the pager.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean = false
}
