package com.norvodex.noa.ui.auth

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.AuthMethod
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.config.constants.tracking.mixpanel.ButtonName
import com.norvodex.noa.config.constants.tracking.mixpanel.PageName
import com.norvodex.noa.data.network.RetrofitClient
import com.norvodex.noa.data.repository.AuthRepository
import com.norvodex.noa.data.repository.SubscriptionRepository
import com.norvodex.noa.data.shared_prefs.User
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.Tracking
import com.norvodex.noa.tracking.mixpanel.MixpanelTracking
import com.norvodex.noa.ui.shared.utils.Helper
import com.norvodex.noa.ui.shared.utils.ViewModelFactory
import com.norvodex.noa.util.AppsFlyerManager
import com.norvodex.noa.util.IntercomManager
import com.norvodex.noa.util.SmartlookManager
import com.norvodex.noa.config.constants.tracking.Button as TrackingButton

/**
 * E-mail login, with a password reset e-mail for a forgotten password. A login opens the main
 * screen once the user's info is stored.
 */
class LoginActivity : AppCompatActivity() {

    private lateinit var tracking: Tracking
    private lateinit var authViewModel: AuthViewModel

    private lateinit var emailEditText: EditText
    private lateinit var passwordEditText: EditText
    private lateinit var loginButton: Button
    private lateinit var forgotPasswordTextView: TextView
    private lateinit var backButton: ImageView
    private lateinit var loadingScreenView: LinearLayout

    private val screenInfo = ScreenInfo(ScreenName.WELCOME_SCREEN, ScreenName.WELCOME_SCREEN)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        tracking = Tracking.newInstance(this)

        emailEditText = findViewById(R.id.emailEditText)
        passwordEditText = findViewById(R.id.passwordEditText)
        loginButton = findViewById(R.id.loginButton)
        forgotPasswordTextView = findViewById(R.id.forgotPasswordTextView)
        backButton = findViewById(R.id.backButton)
        loadingScreenView = findViewById(R.id.loadingScreenView)

        setupAuthViewModel()
        setupButtons()
    }

    override fun onResume() {
        super.onResume()
        MixpanelTracking(this).trackPageView(PageName.LOG_IN)
    }

    private fun setupAuthViewModel() {
        val api = RetrofitClient().buildClient(RetrofitClient.BASE_URL, "")
        val authRepository = AuthRepository(api)
        val subscriptionRepository = SubscriptionRepository(api, User.currentUser(applicationContext))
        authViewModel = ViewModelProvider(this, ViewModelFactory().viewModelFactory {
            AuthViewModel(authRepository, subscriptionRepository, tracking, this)
        }).get(AuthViewModel::class.java)

        // A login chains into the user-info request, whose result opens the main screen.
        authViewModel.authResponse.observe(this, Observer {
            if (it == null) {
                hideLoading()
            } else {
                authViewModel.requestGetUserInfo()
            }
        })
        authViewModel.authError.observe(this, Observer {
            hideLoading()
            if (it != null) {
                Helper().toast(this, it, Helper.ToastType.ERROR)
            }
        })
        authViewModel.userInfoResponse.observe(this, Observer {
            goToMainActivity()
        })
        authViewModel.newPasswordResponse.observe(this, Observer { isSent ->
            hideLoading()
            if (isSent == true) {
                Helper().toast(this, getString(R.string.login_reset_password_sent), Helper.ToastType.SUCCESS)
            } else {
                Helper().toast(this, getString(R.string.login_reset_password_failed), Helper.ToastType.ERROR)
            }
        })
    }

    private fun setupButtons() {
        loginButton.setOnClickListener {
            tracking.trackClick(TrackingButton.LOG_IN, screenInfo)
            tracking.trackLogin(AuthMethod.NoaConsumer, screenInfo)
            MixpanelTracking(this).trackButtonClick(ButtonName.LOG_IN_WITH_EMAIL)
            showLoading()
            authViewModel.login(emailEditText.text.toString().trim(), passwordEditText.text.toString())
        }

        forgotPasswordTextView.setOnClickListener {
            showLoading()
            authViewModel.requestNewPassword(emailEditText.text.toString().trim())
        }

        backButton.setOnClickListener {
            onBackPressed()
        }
    }

    // Third-party user identities are registered before leaving, so the main activity starts with
    // them already set.
    private fun goToMainActivity() {
        SmartlookManager(this).setUserProperties()
        IntercomManager(this).registerUser()
        MixpanelTracking(this).loginUser()
        AppsFlyerManager(this).setCustomerUserID()
        AppsFlyerManager(this).trackLogin()
        val helper = Helper()
        helper.hideKeyboardwithoutPopulate(this)
        helper.goToMainActivity(this, true)
    }

    private fun showLoading() {
        Helper().hideKeyboardwithoutPopulate(this)
        loadingScreenView.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        loadingScreenView.visibility = View.GONE
    }
}
