package com.norvodex.noa.ui.auth

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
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

/**
 * E-mail sign-up: first name, e-mail and password. The new account is signed in and the main
 * screen opens once the user's info is stored.
 */
class SignUpActivity : AppCompatActivity() {

    private lateinit var tracking: Tracking
    private lateinit var authViewModel: AuthViewModel

    private lateinit var firstNameEditText: EditText
    private lateinit var emailEditText: EditText
    private lateinit var passwordEditText: EditText
    private lateinit var signUpButton: Button
    private lateinit var backButton: ImageView
    private lateinit var loadingScreenView: LinearLayout

    private val screenInfo = ScreenInfo(ScreenName.WELCOME_SCREEN, ScreenName.WELCOME_SCREEN)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up)

        tracking = Tracking.newInstance(this)

        firstNameEditText = findViewById(R.id.firstNameEditText)
        emailEditText = findViewById(R.id.emailEditText)
        passwordEditText = findViewById(R.id.passwordEditText)
        signUpButton = findViewById(R.id.signUpButton)
        backButton = findViewById(R.id.backButton)
        loadingScreenView = findViewById(R.id.loadingScreenView)

        setupAuthViewModel()
        setupButtons()
    }

    override fun onResume() {
        super.onResume()
        MixpanelTracking(this).trackPageView(PageName.SIGN_UP)
    }

    private fun setupAuthViewModel() {
        val api = RetrofitClient().buildClient(RetrofitClient.BASE_URL, "")
        val authRepository = AuthRepository(api)
        val subscriptionRepository = SubscriptionRepository(api, User.currentUser(applicationContext))
        authViewModel = ViewModelProvider(this, ViewModelFactory().viewModelFactory {
            AuthViewModel(authRepository, subscriptionRepository, tracking, this)
        }).get(AuthViewModel::class.java)

        // A sign-up chains into the user-info request, whose result opens the main screen.
        authViewModel.authResponse.observe(this, Observer {
            if (it == null) {
                hideLoading()
            } else {
                tracking.trackSignup(AuthMethod.NoaConsumer, screenInfo)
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
    }

    private fun setupButtons() {
        signUpButton.setOnClickListener {
            MixpanelTracking(this).trackButtonClick(ButtonName.SIGN_UP_WITH_EMAIL)
            showLoading()
            authViewModel.register(
                firstNameEditText.text.toString().trim(),
                emailEditText.text.toString().trim(),
                passwordEditText.text.toString()
            )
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
        AppsFlyerManager(this).trackSignup()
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
