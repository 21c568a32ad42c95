/*
 * Builds the e-mail login screen on the shared flow of EmailAuthActivity and adds the
 * password-reset path. super.onCreate must run first, because it inflates the layout and creates
 * the tracking and authViewModel used by the listeners here. A login then follows the base class's
 * chain from account to user info to the main screen. A reset request only shows and hides the
 * loading screen and ends in a toast.
 */
package com.norvodex.noa.ui.auth

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.AuthMethod
import com.norvodex.noa.config.constants.tracking.mixpanel.ButtonName
import com.norvodex.noa.config.constants.tracking.mixpanel.PageName
import com.norvodex.noa.tracking.mixpanel.MixpanelTracking
import com.norvodex.noa.ui.shared.utils.Helper
import com.norvodex.noa.util.AppsFlyerManager
import com.norvodex.noa.config.constants.tracking.Button as TrackingButton

/**
 * E-mail login, with a password reset e-mail for a forgotten password. A login opens the main
 * screen once the user's info is stored.
 */
class LoginActivity : EmailAuthActivity(R.layout.activity_login) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Any answer other than true, including null, shows the error toast. The loading screen,
        // shown by either button, is hidden first.
        authViewModel.newPasswordResponse.observe(this, Observer { isSent ->
            hideLoading()
            if (isSent == true) {
                Helper().toast(this, getString(R.string.login_reset_password_sent), Helper.ToastType.SUCCESS)
            } else {
                Helper().toast(this, getString(R.string.login_reset_password_failed), Helper.ToastType.ERROR)
            }
        })

        // The tracking calls run before the request, so a click is counted whether or not the
        // login succeeds. The e-mail is trimmed, but the password is sent exactly as typed.
        findViewById<Button>(R.id.loginButton).setOnClickListener {
            tracking.trackClick(TrackingButton.LOG_IN, screenInfo)
            tracking.trackLogin(AuthMethod.NoaConsumer, screenInfo)
            MixpanelTracking(this).trackButtonClick(ButtonName.LOG_IN_WITH_EMAIL)
            showLoading()
            authViewModel.login(emailEditText.text.toString().trim(), passwordEditText.text.toString())
        }

        // The trimmed e-mail field is sent without an emptiness check.
        findViewById<TextView>(R.id.forgotPasswordTextView).setOnClickListener {
            showLoading()
            authViewModel.requestNewPassword(emailEditText.text.toString().trim())
        }
    }

    /**
     * Runs on each resume, so coming back to the screen counts as a new page view.
     */
    override fun onResume() {
        super.onResume()
        MixpanelTracking(this).trackPageView(PageName.LOG_IN)
    }

    /**
     * The base class calls this just before the main screen opens, so only a login that reached
     * stored user info is reported.
     */
    override fun trackAuthentication(appsFlyer: AppsFlyerManager) = appsFlyer.trackLogin()
}
