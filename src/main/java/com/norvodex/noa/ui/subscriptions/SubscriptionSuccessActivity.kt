/*
 * Shows the confirmation after premium access is granted. Callers build the intent with newIntent,
 * passing a mode and optional promo text. onCreate maps the mode to a title and body string pair
 * and lets the continue button hand over to the main screen.
 */
package com.norvodex.noa.ui.subscriptions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.modes.SubscriptionSuccessMode
import com.norvodex.noa.ui.shared.utils.Helper

/**
 * Confirms how the user got Noa Premium (promo code, employer, purchase or free trial), then
 * opens the main screen.
 */
class SubscriptionSuccessActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription_success)

        // A missing extra, or one that is not a SubscriptionSuccessMode, falls back to PREMIUM, so
        // the screen still shows the purchase wording.
        val mode = intent.getSerializableExtra(MODE_KEY) as? SubscriptionSuccessMode ?: SubscriptionSuccessMode.PREMIUM
        val promoCodeText = intent.getStringExtra(PROMO_CODE_TEXT_KEY)
        // The when is an expression with no else branch, so it must cover every enum constant.
        // Adding a mode therefore fails to compile until a title and text pair is added here.
        val (title, text) = when (mode) {
            SubscriptionSuccessMode.PROMO -> R.string.subscription_success_promo_title to R.string.subscription_success_promo_text
            SubscriptionSuccessMode.CORPORATE -> R.string.subscription_success_corporate_title to R.string.subscription_success_corporate_text
            SubscriptionSuccessMode.PREMIUM -> R.string.subscription_success_premium_title to R.string.subscription_success_premium_text
            SubscriptionSuccessMode.FREE_TRIAL -> R.string.subscription_success_free_trial_title to R.string.subscription_success_free_trial_text
        }
        // The title always comes from a resource id. The body, below, may instead be the raw
        // string that was passed in.
        findViewById<TextView>(R.id.successTitle).setText(title)
        // A promo code brings its own text from the server
        findViewById<TextView>(R.id.successText).text =
            if (mode == SubscriptionSuccessMode.PROMO && !promoCodeText.isNullOrEmpty()) promoCodeText else getString(text)

        findViewById<View>(R.id.continueButton).setOnClickListener {
            // Helper here is the ui.shared.utils class, created on each click, not the util Helper
            // object.
            Helper().goToMainActivity(this, true)
        }
    }

    companion object {
        /**
         * newIntent writes these keys and onCreate reads them. Renaming one side alone makes the
         * extras read back as null, which gives the PREMIUM fallback and the default texts.
         */
        private const val PROMO_CODE_TEXT_KEY = "promoCodeText"
        private const val MODE_KEY = "mode"

        @JvmStatic
        fun newIntent(context: Context, promoCodeText: String?, mode: SubscriptionSuccessMode): Intent =
            Intent(context, SubscriptionSuccessActivity::class.java)
                .putExtra(PROMO_CODE_TEXT_KEY, promoCodeText)
                .putExtra(MODE_KEY, mode)
    }
}
