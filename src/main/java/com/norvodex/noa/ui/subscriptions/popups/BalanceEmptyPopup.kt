/*
 * Shows a popup that offers the monthly subscription product, and reports each view and button
 * press to two tracking services. onCreateView binds the views and button handlers.
 * onActivityCreated then attaches the price-text observer, requests the monthly product through
 * the inherited code and installs the dismissal gestures. The subscribe button hands the resulting
 * purchase to the hosting listener, while the close button, a background tap and a downward swipe
 * only close the popup. On every resume the popup dismisses itself if the current user cannot
 * subscribe.
 */
package com.norvodex.noa.ui.subscriptions.popups

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.Button
import com.norvodex.noa.config.constants.tracking.PremiumAction
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.config.constants.tracking.mixpanel.ButtonName
import com.norvodex.noa.config.constants.tracking.mixpanel.PopupName
import com.norvodex.noa.data.shared_prefs.User
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.Tracking
import com.norvodex.noa.tracking.mixpanel.MixpanelTracking
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.shared.utils.Helper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class BalanceEmptyPopup : SubscriptionPopup() {

    private lateinit var popupMenuLayout: View
    private lateinit var popupMenuBackground: View
    private lateinit var priceText: TextView
    private lateinit var subscribeButton: View
    private lateinit var closeButton: View
    private lateinit var closeButtonText: TextView

    private var listener: MainActivityInteractionListener? = null
    /**
     * Y coordinate of the last ACTION_DOWN on the popup layout, compared on ACTION_UP to detect a
     * downward swipe.
     */
    private var startY = 0F

    private val screenInfo = ScreenInfo(ScreenName.BALANCE_EMPTY, ScreenName.BALANCE_EMPTY)

    /**
     * Resolves the host listener and the tracker from the attached context; onResume and both
     * click handlers use them, so this has to run first.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = Helper().getListenerFromContext(context)
        tracking = Tracking.newInstance(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.popup_balance_empty, container, false)
        popupMenuLayout = view.findViewById<LinearLayout>(R.id.popupMenuLayout)
        popupMenuBackground = view.findViewById(R.id.popupMenuBackground)
        setupDialog()

        priceText = view.findViewById(R.id.priceText)
        subscribeButton = view.findViewById<LinearLayout>(R.id.subscribeButton)
        closeButton = view.findViewById<LinearLayout>(R.id.closeButton)
        closeButtonText = view.findViewById(R.id.closeButtonText)
        setupSubscribeButton()
        setupCloseButton()

        return view
    }

    /**
     * The observer is attached here, after onCreateView, because it observes with
     * viewLifecycleOwner, which exists only once the view has been created.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupObservers()
        requestMonthlyProduct()
        setupTouchListeners()
    }

    override fun onResume() {
        super.onResume()
        // The listener is cast back to a Context, which throws unless onAttach found a listener
        // that is also a Context.
        val context = listener as Context
        tracking.trackPopupScreenOpened(screenInfo)
        MixpanelTracking(context).trackPopupView(PopupName.LISTEN_BALANCE_EMPTY)

        // This check runs on every resume after the open has been tracked, so a popup shown to a
        // user who cannot subscribe is still recorded before it closes.
        if (!User.currentUser(context).canSubscribe()){
            dismiss()
        }
    }

    private fun setupSubscribeButton() {
        subscribeButton.setOnClickListener{
            val context = listener as Context
            MixpanelTracking(context).trackButtonClick(ButtonName.PURCHASE_SUBSCRIPTION_BALANCE_EMPTY)
            tracking.trackClick(Button.SUBSCRIBE, screenInfo)
            tracking.trackSubscription(PremiumAction.BALANCE_EMPTY_SUBSCRIBE, screenInfo)

            // If no monthly purchase is available, the click stops here: the tracking calls above
            // have already fired, but nothing is bought and the popup stays open.
            val product = getMonthlySkuPurchase(screenInfo) ?: return@setOnClickListener
            listener?.purchaseProduct(product)
            dismiss()
        }
    }

    private fun setupCloseButton() {
        closeButton.setOnClickListener{
            tracking.trackClick(Button.CANCEL, screenInfo)
            tracking.trackSubscription(PremiumAction.BALANCE_EMPTY_CLOSE, screenInfo)
            dismiss()
        }
    }

    private fun setupObservers() {
        // The emitted value is ignored. Each emission rebuilds the text from two string resources
        // around a date seven days after it arrives, formatted as full month name, day and
        // four-digit year in the device locale.
        onMonthlyPriceTextRetrieved().observe(viewLifecycleOwner, Observer {
            val cal = Calendar.getInstance()
            cal.add(Calendar.DAY_OF_YEAR, 7)
            val date = SimpleDateFormat("MMMM d, yyyy", Locale.getDefault()).format(cal.time)
            val cancellationPrefix = resources?.getString(R.string.subscribe_activity_cancellation_prefix)
            val finalStringSuffix = resources?.getString(R.string.subscribe_activity_cancellation_suffix)
            priceText.text = cancellationPrefix + date + finalStringSuffix
        })
    }

    private fun setupTouchListeners() {
        popupMenuBackground.setOnClickListener{ dismiss() }
        // Swiping down on the popup dismisses it
        popupMenuLayout.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> startY = event.y
                // Only downward movement of more than 200 pixels dismisses: pressing at y 100 and
                // releasing at 350 gives 250 and closes, while releasing at 280 gives 180 and
                // stays open. Upward moves are ignored.
                MotionEvent.ACTION_UP -> if (event.y > startY) {
                    val swipe = event.y - startY
                    if (swipe > 200) {
                        dismiss()
                    }
                }
            }
            // Returning true consumes every event, which keeps the layout receiving the ACTION_UP
            // that follows its ACTION_DOWN.
            true
        }
    }

    companion object {
        /**
         * Needs no arguments, so no Bundle is attached to the new popup.
         */
        @JvmStatic
        fun newInstance(): BalanceEmptyPopup {
            return BalanceEmptyPopup()
        }
    }

}
