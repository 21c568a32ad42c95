package com.norvodex.noa.ui.auth

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.ScreenName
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
 * What the e-mail login and sign-up screens share: the e-mail and password fields, the auth view
 * model, the loading screen, and the way to the main screen once the user's info is stored.
 */
abstract class EmailAuthActivity(private val layoutId: Int) : AppCompatActivity() {

    protected lateinit var tracking: Tracking
    protected lateinit var authViewModel: AuthViewModel

    protected lateinit var emailEditText: EditText
    protected lateinit var passwordEditText: EditText
    private lateinit var loadingScreenView: LinearLayout

    protected val screenInfo = ScreenInfo(ScreenName.WELCOME_SCREEN, ScreenName.WELCOME_SCREEN)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)

        // Must be set before setupAuthViewModel, whose factory hands it to the view model.
        tracking = Tracking.newInstance(this)

        // Every layout given as layoutId must hold these ids. Subclasses look up their own views
        // after super.onCreate, once these are set.
        emailEditText = findViewById(R.id.emailEditText)
        passwordEditText = findViewById(R.id.passwordEditText)
        loadingScreenView = findViewById(R.id.loadingScreenView)
        findViewById<ImageView>(R.id.backButton).setOnClickListener { onBackPressed() }

        setupAuthViewModel()
    }

    /**
     * Runs when the server has answered with an account, before the user's info is asked for.
     */
    protected open fun onAuthenticated() {}

    /**
     * Tells AppsFlyer how the user came in (login or sign-up).
     */
    protected abstract fun trackAuthentication(appsFlyer: AppsFlyerManager)

    private fun setupAuthViewModel() {
        // There is no account yet, so there is no token. The subscription repository gets an API
        // that carries a token through updateAPI once an account arrives.
        val api = RetrofitClient().buildClient(RetrofitClient.BASE_URL, "")
        val authRepository = AuthRepository(api)
        val subscriptionRepository = SubscriptionRepository(api, User.currentUser(applicationContext))
        // The provider is keyed on this activity. After recreation it returns the existing view
        // model without running the factory, and the repositories built above are then dropped.
        authViewModel = ViewModelProvider(this, ViewModelFactory().viewModelFactory {
            AuthViewModel(authRepository, subscriptionRepository, tracking, this)
        }).get(AuthViewModel::class.java)

        // An account chains into the user-info request, whose result opens the main screen.
        authViewModel.authResponse.observe(this, Observer {
            // No account came back. The error, if there is one, is shown by the authError
            // observer.
            if (it == null) {
                hideLoading()
            } else {
                // Called before the user-info request, so sign-up tracking happens before the main
                // screen can open.
                onAuthenticated()
                authViewModel.requestGetUserInfo()
            }
        })
        authViewModel.authError.observe(this, Observer {
            hideLoading()
            if (it != null) {
                Helper().toast(this, it, Helper.ToastType.ERROR)
            }
        })
        // Any stored user opens the main screen; the value itself is not read.
        authViewModel.userInfoResponse.observe(this, Observer {
            goToMainActivity()
        })
    }

    // Third-party user identities are registered before leaving, so the main activity starts with
    // them already set.
    private fun goToMainActivity() {
        SmartlookManager(this).setUserProperties()
        IntercomManager(this).registerUser()
        MixpanelTracking(this).loginUser()
        AppsFlyerManager(this).setCustomerUserID()
        trackAuthentication(AppsFlyerManager(this))
        val helper = Helper()
        helper.hideKeyboardwithoutPopulate(this)
        helper.goToMainActivity(this, true)
    }

    /**
     * The keyboard is closed first so it does not cover the loading view.
     */
    protected fun showLoading() {
        Helper().hideKeyboardwithoutPopulate(this)
        loadingScreenView.visibility = View.VISIBLE
    }

    protected fun hideLoading() {
        loadingScreenView.visibility = View.GONE
    }
}
