/*
 * A top header bar that slides up out of view as the content scrolls down, and slides back in on
 * scrolling up or near the top. The constructor inflates the layout and reads one styled attribute
 * to decide whether the pinned section header shows. It then wires the click handlers and the
 * premium button. performAnimation takes scroll positions, compares each with previousYPos, and
 * animates the top margin between 0 and minus the header height. isHidden keeps the same animation
 * from starting twice, and forceShowView resets the margin and state at once without animating.
 */
package com.norvodex.noa.ui.shared.extensions

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.Button
import com.norvodex.noa.config.constants.tracking.PremiumAction
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.config.constants.types.ViewTypes
import com.norvodex.noa.data.shared_prefs.User
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.Tracking
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.shared.animations.AnimationUtil
import com.norvodex.noa.ui.shared.utils.Helper

import kotlinx.android.synthetic.main.object_category_initial.view.*

@SuppressLint("ViewConstructor")
class BlueHeaderView: ConstraintLayout {

    private val listener = Helper().getListenerFromContext(context)
    private val tracking = Tracking.newInstance(context)
    private val user = User.currentUser(context)

    // Checked by animateView so that a hide or show only starts when the state actually changes;
    // hideView and showView set it after the call.
    private var isHidden = false
    // Reference scroll position for performAnimation; it is only moved on when a movement is acted
    // on or the view is near the top, so small movements add up against it.
    private var previousYPos: Int = 0

    // Header height in pixels; hiding moves the top margin to minus this value.
    private val viewHeight =  context.resources.getDimension(R.dimen.height_blue_header)

    private val pinnedHeaderVisibility: Int
    private val headerTextView: TextView

    // Passed to every tracking call from the header buttons; if the caller never sets it, UNKNOWN
    // is reported.
    var screenInfo = ScreenInfo(ScreenName.UNKNOWN, ScreenName.UNKNOWN)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){

        inflate(context, R.layout.object_category_initial, this)

        // pinnedHeader is a synthetic view from the inflated layout, so this must come after
        // inflate.
        headerTextView = pinnedHeader.findViewById(R.id.home)

        val typedArray = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.BlueHeaderView,
                0,0
        )

        // Only an explicit "true" shows the pinned header
        pinnedHeaderVisibility = try {
            // Reads the attribute at index 0 of the styleable as a string; a missing attribute or
            // any value other than "true" gives GONE.
            when(typedArray.getString(0)){
                "true" -> View.VISIBLE
                "false" -> View.GONE
                else -> View.GONE
            }
        } finally {
            // Recycled in finally, so the TypedArray is released even if reading it throws.
            typedArray.recycle()
        }

        setupClickListeners()
        setupPinnedHeader()
        // The premium button is shown only when the current user hasListenBalance is true.
        setupPremiumButton(user.hasListenBalance())
    }


    private fun animateView(doHide: Boolean, fromPx: Float, toPx: Float){

        // Returns at once if already in the requested state, so a stream of scroll events in one
        // direction doesn't restart the margin animation.
        if (isHidden == doHide) return

        AnimationUtil.getMarginAnimation(
                this,
                AnimationUtil.MarginType.TOP,
                fromPx,
                toPx).start()

    }


    private fun hideView(){
        animateView(true, 0F, -viewHeight)
        isHidden = true
    }

    private fun setupClickListeners() {

        headerPremiumButton.setOnClickListener {
            Helper().goToSubscribeActivity(listener.activity())
            tracking.trackSubscription(PremiumAction.TOP_NAV_SUBSCRIBE, screenInfo)

        }

        headerSearchPadded.setOnClickListener {
            tracking.trackClick(Button.SHOW_BROWSE, screenInfo)
            listener.navigateTo(ViewTypes.StaticView.SEARCH_BROWSE)
        }

        headerMenuPadded.setOnClickListener {
            tracking.trackClick(Button.SHOW_MENU, screenInfo)
            listener.navigateTo(ViewTypes.StaticView.MENU)
        }
        headerNoaLogo.setOnClickListener {
            tracking.trackClick(Button.SHOW_HOME, screenInfo)
            listener.navigateTo(ViewTypes.StaticView.HOME)
        }
    }

    private fun setupPinnedHeader() {

        pinnedHeader.visibility = pinnedHeaderVisibility
        pinnedHeader.findViewById<View>(R.id.sectionLine).visibility = View.GONE

    }

    private fun showView(){
        animateView(false, -viewHeight, 0F)
        isHidden = false
    }

    fun forceShowView() {

        // The cast needs the parent to be a RelativeLayout; under any other parent this throws
        // ClassCastException.
        val params = this.layoutParams as RelativeLayout.LayoutParams
        params.setMargins(0, 0, 0, 0)
        this.layoutParams = params

        isHidden = false
        previousYPos = 0
    }


    fun performAnimation(yPosition: Int){

        // While within one header height of the top, the header is always shown; with a 150 px
        // header, a position of 100 shows it whatever the direction.
        if (yPosition < viewHeight) {
            previousYPos = yPosition
            showView()
            return
        }

        // Ignore small scroll movements
        if ((yPosition - previousYPos) < 50 && (yPosition - previousYPos) > -50) return

        // Movements of 50 px or more count. From 400 to 460 hides the header, and from 460 to 400
        // shows it. From 400 to 430 returns early and leaves previousYPos at 400.
        if (yPosition > previousYPos){
            hideView()
        }else if(yPosition < previousYPos){
            showView()
        }
        previousYPos = yPosition
    }

    fun setPinnedHeaderText(text: String){
        headerTextView.text = text
    }


    // Moves the reference position without animating, so the next performAnimation call measures
    // from here.
    fun setPreviousYPos(yPosition: Int){
        previousYPos = yPosition
    }


    // Public so that callers can change the button's visibility after construction.
    fun setupPremiumButton(doShow: Boolean) {
        val visibility = if (doShow) View.VISIBLE else View.GONE
        headerPremiumButton.visibility = visibility
    }
}
