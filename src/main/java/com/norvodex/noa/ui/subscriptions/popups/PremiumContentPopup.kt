/*
 * Shows a popup that offers the monthly subscription product for content tied to a publisher name,
 * and reports each view and button press to two tracking services. newInstance stores the name in
 * the arguments Bundle, and onAttach reads it back along with the host listener and tracker.
 * onCreateView binds the views and button handlers. onActivityCreated then attaches the price-text
 * observer, requests the monthly product through the inherited code and installs the gestures.
 * Subscribing hands the purchase to the listener, while closing, a background tap or a downward
 * swipe only dismisses. Each resume dismisses the popup if the current user cannot subscribe.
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

class PremiumContentPopup : SubscriptionPopup() {

    private lateinit var popupMenuLayout: View
    private lateinit var popupMenuBackground: View
    private lateinit var titleText: TextView
    private lateinit var priceText: TextView
    private lateinit var subscribeButton: View
    private lateinit var closeButton: View
    private lateinit var subscribeButtonText: TextView
    private lateinit var closeButtonText: TextView

    private var listener: MainActivityInteractionListener? = null
    /**
     * Y coordinate of the last ACTION_DOWN on the popup layout, used on ACTION_UP to measure a
     * downward swipe.
     */
    private var startY = 0F
    /**
     * Set from the arguments in onAttach; stays null for an instance created without arguments.
     */
    private var publisherName: String? = null

    private val screenInfo = ScreenInfo(ScreenName.PREMIUM_CONTENT, ScreenName.PREMIUM_CONTENT)

    /**
     * Resolves the listener and tracker before onResume or any click handler can use them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = Helper().getListenerFromContext(context)
        tracking = Tracking.newInstance(context)

        // Any arguments Bundle must hold a String under PUBLISHER_NAME, because a missing key
        // yields null and the cast to a non-null String throws; newInstance always stores one.
        if (arguments != null) {
            publisherName = requireArguments().getSerializable(PUBLISHER_NAME) as String
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.popup_premium_content, container, false)
        popupMenuLayout = view.findViewById<LinearLayout>(R.id.popupMenuLayout)
        popupMenuBackground = view.findViewById(R.id.popupMenuBackground)
        setupDialog()

        titleText = view.findViewById(R.id.titleText)
        priceText = view.findViewById(R.id.priceText)
        subscribeButton = view.findViewById<LinearLayout>(R.id.subscribeButton)
        closeButton = view.findViewById<LinearLayout>(R.id.closeButton)
        subscribeButtonText = view.findViewById(R.id.subscribeButtonText)
        closeButtonText = view.findViewById(R.id.closeButtonText)
        setupSubscribeButton()
        setupCloseButton()

        return view
    }

    /**
     * Runs after onCreateView, so viewLifecycleOwner exists for the observer.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupObservers()
        requestMonthlyProduct()
        setupTouchListeners()
    }

    override fun onResume() {
        super.onResume()
        // Throws unless the listener resolved in onAttach is also a Context.
        val context = listener as Context
        tracking.trackPopupScreenOpened(screenInfo)
        MixpanelTracking(context).trackPopupView(PopupName.PREMIUM_PUBLISHER)

        // The open is tracked before this check, so the view is recorded even when the popup
        // closes straight away.
        if (!User.currentUser(context).canSubscribe()){
            dismiss()
        }
    }

    private fun setupSubscribeButton() {
        subscribeButton.setOnClickListener{
            val context = listener as Context
            MixpanelTracking(context).trackButtonClick(ButtonName.PURCHASE_SUBSCRIPTION_PREMIUM_CONTENT)
            tracking.trackClick(Button.SUBSCRIBE, screenInfo)
            tracking.trackSubscription(PremiumAction.PREMIUM_CONTENT_SUBSCRIBE, screenInfo)

            // With no monthly purchase available, the click ends after tracking: nothing is bought
            // and the popup remains.
            val product = getMonthlySkuPurchase(screenInfo) ?: return@setOnClickListener
            listener?.purchaseProduct(product)
            dismiss()
        }
    }

    private fun setupCloseButton() {
        closeButton.setOnClickListener{
            tracking.trackClick(Button.CANCEL, screenInfo)
            tracking.trackSubscription(PremiumAction.PREMIUM_CONTENT_CLOSE, screenInfo)
            dismiss()
        }
    }

    private fun setupObservers() {
        // Ignores the emitted value and writes prefix, date and suffix. The date is seven days
        // after the emission, formatted as full month name, day and four-digit year in the device
        // locale.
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
                // Dismisses only when the finger lifts more than 200 pixels below where it went
                // down: down at 50 and up at 300 gives 250 and closes, while up at 200 gives 150
                // and stays.
                MotionEvent.ACTION_UP -> if (event.y > startY) {
                    val swipe = event.y - startY
                    if (swipe > 200) {
                        dismiss()
                    }
                }
            }
            // Consuming every event keeps the ACTION_UP coming to this layout after its
            // ACTION_DOWN.
            true
        }
    }

    companion object {
        /**
         * Bundle key shared by newInstance, which writes the name, and onAttach, which reads it.
         */
        private const val PUBLISHER_NAME = "PUBLISHER_NAME"

        @JvmStatic
        fun newInstance(publisherName: String): PremiumContentPopup {
            val premiumContentPopup = PremiumContentPopup()
            val args = Bundle()
            // Stored with putSerializable, so onAttach reads it with getSerializable and casts it
            // back to String.
            args.putSerializable(PUBLISHER_NAME, publisherName)
            premiumContentPopup.arguments = args
            return premiumContentPopup
        }
    }

}
