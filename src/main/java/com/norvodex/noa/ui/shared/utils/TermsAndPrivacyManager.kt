/*
 * Sets click handlers on two text views inside the given view as soon as the manager is built.
 * Each tap logs the click to two trackers, then starts a web screen and passes it the page
 * address, a localised title and a screen name as extras. The view must contain both ids for the
 * listeners to be set.
 */
package com.norvodex.noa.ui.shared.utils

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.Button
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.config.constants.tracking.mixpanel.ButtonName
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.Tracking
import com.norvodex.noa.tracking.mixpanel.MixpanelTracking
import com.norvodex.noa.ui.webview.WebActivity

/**
 * Wires the "terms" and "privacy policy" links inside the given view: each opens its page in a
 * [WebActivity].
 */
class TermsAndPrivacyManager(
    private val activity: FragmentActivity,
    view: View,
    private val screenInfo: ScreenInfo
) {

    /**
     * This runs once, at construction, and the manager keeps no reference to the view afterwards.
     */
    init {
        view.findViewById<View>(R.id.termsTextView).setOnClickListener {
            // Both trackers record the click before the web screen starts.
            Tracking.newInstance(activity).trackClick(Button.SHOW_TERMS, screenInfo)
            MixpanelTracking(activity).trackButtonClick(ButtonName.SHOW_TERMS)
            openWebPage(TERMS_URL, activity.getString(R.string.terms_of_service), ScreenName.TERMS)
        }

        view.findViewById<View>(R.id.privacyTextView).setOnClickListener {
            Tracking.newInstance(activity).trackClick(Button.SHOW_PRIVACY, screenInfo)
            MixpanelTracking(activity).trackButtonClick(ButtonName.SHOW_PRIVACY)
            openWebPage(PRIVACY_URL, activity.getString(R.string.privacy_policy), ScreenName.PRIVACY)
        }
    }

    /**
     * The values go in as extras under WebActivity's own keys, and the screen name is passed as a
     * Serializable.
     */
    private fun openWebPage(url: String, title: String, screenName: ScreenName) {
        val intent = Intent(activity, WebActivity::class.java)
        val bundle = Bundle()
        bundle.putString(WebActivity.URL_PARAM, url)
        bundle.putString(WebActivity.TITLE_PARAM, title)
        bundle.putSerializable(WebActivity.SCREEN_NAME_PARAM, screenName)
        intent.putExtras(bundle)
        activity.startActivity(intent)
    }

    companion object {
        /**
         * These are public constants, so other classes can open the same pages.
         */
        const val TERMS_URL = "https://service.example/mobile-terms"
        const val PRIVACY_URL = "https://service.example/mobile-privacy"
    }
}
