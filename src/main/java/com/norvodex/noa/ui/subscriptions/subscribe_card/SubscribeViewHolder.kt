/*
 * Shows a list card that advertises the subscription, styles its header, and reports taps and view
 * time to tracking. bind stores the Subscribe item, the screen info and the position, then
 * restyles the header. A short or long press tracks the selection and opens the subscribe screen
 * with the item's sku. When the card leaves view, onViewDisappeared reports how many seconds it
 * was visible and resets the visibility state. The listener must also be a Context, because header
 * styling and title lookup cast it.
 */
package com.norvodex.noa.ui.subscriptions.subscribe_card

import android.content.Context
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.PremiumAction
import com.norvodex.noa.config.constants.types.ObjectType
import com.norvodex.noa.data.db.Subscribe
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.TrackingUtils
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.shared.animations.AnimationTouchListener
import com.norvodex.noa.ui.shared.utils.Helper
import com.norvodex.noa.ui.shared.utils.TextUtils
import com.norvodex.noa.ui.shared.viewholders.GenericViewHolder

class SubscribeViewHolder(itemView: View, private val listener: MainActivityInteractionListener) :
    GenericViewHolder<Subscribe>(itemView) {


    private val subscribeHeader: TextView = itemView.findViewById(R.id.subscribeHeader)

    // Data to bind to view
    private var subscribe: Subscribe? = null
    /**
     * Stays null until bind runs, and onViewDisappeared skips tracking while it is null.
     */
    private var positionInList: Int? = null



    init {

        // Short and long press open the subscribe screen
        itemView.setOnTouchListener(object: AnimationTouchListener(itemView) {

            override fun performShortPress() {
                trackViewSelected()
                // If the card is pressed before any bind, the sku passed is null.
                Helper().goToSubscribeActivity(listener.activity(), subscribe?.sku)
            }

            override fun performLongPress() {
                // A long press behaves exactly like a short press.
                performShortPress()
            }
        })
    }


    /**
     * Public function called from RecyclerView Adapter when card is bound
     */
    override fun bind(data: Subscribe, positionInList: Int, screenInfo: ScreenInfo) {
        this.subscribe = data
        this.screenInfo = screenInfo
        this.positionInList = positionInList

        setupHeaderText()
    }


    /**
     * Bolds the header word "Premium" and colours it gold
     */
    private fun setupHeaderText() {
        val text = subscribeHeader.text ?: return
        // Throws ClassCastException if the listener is not also a Context.
        val context = listener as Context
        val wordToBold = (context).resources.getString(R.string.premium)
        // If the header is "Go Premium now", start is 3 and end is 10, so the colour spans
        // characters 3 to 9.
        val start = text.indexOf(wordToBold)
        if (start == -1)
            return
        val end = start + wordToBold.length
        if (end > text.length)
            return
        val formattedText = TextUtils(context)
            .boldWordsInText(text.toString(), arrayOf(wordToBold))
        // The gold colour is layered over the bold formatting. With inclusive-exclusive, text
        // inserted at start takes the colour but text at end does not.
        formattedText.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.premium_gold)), start, end,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        subscribeHeader.text = formattedText
    }



    /**
     * Analytics
     */

    internal fun trackViewSelected() {
        listener.tracking().trackSubscription(PremiumAction.HOME_CARD_SUBSCRIBE, screenInfo!!)
    }


    override fun onViewDisappeared() {
        // Nothing is reported for a card that was never bound or whose appearance time was never
        // recorded.
        if (screenInfo == null || timeViewAppeared == null || positionInList == null)
            return
        val timeViewAppeared = timeViewAppeared!!
        val positionInList = positionInList!!
        val secondsVisible = TrackingUtils.getSecondsVisible(timeViewAppeared)
        val resources = (listener as Context)?.resources
        // Falls back to an empty title if resources are unavailable.
        val title = resources?.getString(R.string.subscribe_card_header_exclusive) ?: ""
        listener.tracking().trackObjectViewed(title, positionInList, secondsVisible, screenInfo!!,
            ObjectType.SUBSCRIPTION_ADVERT
        )

        // reset values
        onViewAppeared()
    }
}
