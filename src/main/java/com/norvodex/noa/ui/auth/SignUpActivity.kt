/*
 * Builds the e-mail sign-up screen on the shared flow of EmailAuthActivity and adds only the
 * first-name field and its own tracking. super.onCreate must come first, because it inflates the
 * layout holding that field and creates authViewModel. The sign-up event goes out from
 * onAuthenticated when the server returns an account. The AppsFlyer sign-up goes out only once the
 * user info is stored and the main screen is about to open.
 */
package com.norvodex.noa.ui.auth

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.AuthMethod
import com.norvodex.noa.config.constants.tracking.mixpanel.ButtonName
import com.norvodex.noa.config.constants.tracking.mixpanel.PageName
import com.norvodex.noa.tracking.mixpanel.MixpanelTracking
import com.norvodex.noa.util.AppsFlyerManager

/**
 * E-mail sign-up: first name, e-mail and password. The new account is signed in and the main
 * screen opens once the user's info is stored.
 */
class SignUpActivity : EmailAuthActivity(R.layout.activity_sign_up) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Looked up once and captured by the click listener below.
        val firstNameEditText = findViewById<EditText>(R.id.firstNameEditText)
        // The name and e-mail are trimmed, and the password is passed unchanged. No field is
        // checked for emptiness before the request.
        findViewById<Button>(R.id.signUpButton).setOnClickListener {
            MixpanelTracking(this).trackButtonClick(ButtonName.SIGN_UP_WITH_EMAIL)
            showLoading()
            authViewModel.register(
                firstNameEditText.text.toString().trim(),
                emailEditText.text.toString().trim(),
                passwordEditText.text.toString()
            )
        }
    }

    override fun onResume() {
        super.onResume()
        MixpanelTracking(this).trackPageView(PageName.SIGN_UP)
    }

    /**
     * Runs before the user-info request, so the sign-up is tracked even if that request never
     * answers.
     */
    override fun onAuthenticated() = tracking.trackSignup(AuthMethod.NoaConsumer, screenInfo)

    override fun trackAuthentication(appsFlyer: AppsFlyerManager) = appsFlyer.trackSignup()
}
