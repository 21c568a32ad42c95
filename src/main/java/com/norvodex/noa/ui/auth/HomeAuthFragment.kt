/*
 * Shows the welcome screen where a user continues with Google, Facebook, email sign-up or log-in,
 * and pops a promo-code dialog when one is found. onAttach creates the tracker, then onCreateView
 * finds the views and wires the view model, terms text, log-in link, SSO helpers and click
 * listeners. Google or Facebook taps show the loading overlay and start the provider flow. Results
 * reach the helpers through onActivityResult, and the helpers call back into singleSignOnLogin
 * through the SSOActivity interface. That method trades the provider account for an Auth from the
 * API, signs the user in and restarts into MainActivity on a fresh task.
 */
package com.norvodex.noa.ui.auth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.norvodex.noa.R
import com.norvodex.noa.config.constants.General
import com.norvodex.noa.config.constants.tracking.AuthMethod
import com.norvodex.noa.config.constants.tracking.Button
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.data.network.API
import com.norvodex.noa.data.network.RetrofitClient
import com.norvodex.noa.data.repository.ClientInfoRepository
import com.norvodex.noa.data.repository.SubscriptionRepository
import com.norvodex.noa.data.shared_prefs.Settings
import com.norvodex.noa.data.shared_prefs.User
import com.norvodex.noa.models.Auth
import com.norvodex.noa.service.ApiUtils
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.Tracking
import com.norvodex.noa.ui._main.MainActivity
import com.norvodex.noa.ui.auth.sso.Facebook
import com.norvodex.noa.ui.auth.sso.Google
import com.norvodex.noa.ui.shared.utils.TermsAndPrivacyManager
import com.norvodex.noa.ui.subscriptions.PromoCodeFoundFragment

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeAuthFragment: Fragment(), SSOActivity {

    /**
     * Set in onAttach, which runs before onCreateView, so the view model factory and click
     * listeners can rely on it being ready.
     */
    private lateinit var tracking: Tracking

    private lateinit var viewModel: HomeAuthViewModel

    /**
     * Both helpers are created in setupSSO; onActivityResult and the SSO callbacks would throw
     * UninitializedPropertyAccessException if reached before that.
     */
    private lateinit var mGoogleSSO: Google
    private lateinit var mFacebookSSO: Facebook

    private lateinit var googleButton: View
    private lateinit var facebookButton: View
    private lateinit var emailButton: View

    private lateinit var loginTextView: TextView

    private lateinit var termsAndPrivacyView: View

    private val screenInfo = ScreenInfo(ScreenName.WELCOME_SCREEN, ScreenName.WELCOME_SCREEN)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.welcome_3, container, false)

        googleButton = root.findViewById<LinearLayout>(R.id.createAccountGoogle)
        facebookButton = root.findViewById<LinearLayout>(R.id.createAccountFacebook)
        emailButton = root.findViewById<LinearLayout>(R.id.createAccountEmail)
        loginTextView = root.findViewById(R.id.loginNoa)
        termsAndPrivacyView = root.findViewById(R.id.termsAndPrivacyTextView)

        // The view fields above must be assigned before setupLogin and setupClickListeners use
        // them.
        setupViewModel()
        setupTermsAndPrivacy()
        setupLogin()
        setupSSO()
        setupClickListeners()

        return root
    }

    override fun onResume() {
        super.onResume()

        // Asks for a promo code on every resume; the observer added in setupViewModel opens the
        // dialog when a non-null code arrives.
        viewModel.requestGetPromoCode()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        tracking = Tracking.newInstance(context)
    }

    override fun showLoading() {
        requireView().findViewById<LinearLayout>(R.id.loadingScreenView)?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        requireView().findViewById<LinearLayout>(R.id.loadingScreenView)?.visibility = View.GONE
    }

    /**
     * Called back by the Google or Facebook helper after a provider sign-in. The API call is
     * async: a non-null body signs the user in and leaves for MainActivity, while a null body
     * signs both providers out so the next attempt starts clean.
     */
    override fun singleSignOnLogin(
        accountID: String,
        firstName: String,
        email: String,
        methodTypeID: Int,
        authMethod: AuthMethod
    ) {
        val call = ApiUtils.getAPI().ssoLogin(email, firstName, accountID, methodTypeID, General.ANDROID.value)


        call.enqueue(object : Callback<Auth> {
            override fun onResponse(call: Call<Auth>, response: Response<Auth>) {
                val auth: Auth? = response.body()
                if (auth != null) {
                    val user = User.currentUser(context)
                    user.signIn(auth)

                    // A user who has not yet seen the subscription option is counted as a sign-up;
                    // anyone else is counted as a log-in.
                    if (!user.hasSeenSubscriptionOption()) {
                        tracking.trackSignup(authMethod, screenInfo)
                    } else {
                        tracking.trackLogin(authMethod, screenInfo)
                    }

                    user.setHasSetPlaylists(true)
                    user.setHasSetOccupation(true)

                    setSeenWelcomeScreens()

                    val parentIntent = Intent(requireActivity(), MainActivity::class.java)
                    // NEW_TASK together with CLEAR_TASK drops this screen from the back stack, so
                    // Back from MainActivity cannot return to the welcome flow.
                    parentIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(parentIntent)
                } else {
                    mFacebookSSO.logOut()
                    mGoogleSSO.logOut()
                    // The callback can arrive after the view is destroyed, and hideLoading uses
                    // requireView, which throws when there is no view, so the check guards it.
                    if (view != null) hideLoading()
                }
            }

            override fun onFailure(call: Call<Auth>, t: Throwable) {
                Log.e(TAG, "Error storing details: " + t.message)
                if (view != null) hideLoading()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the Google request code is routed to the Google helper; every other result,
        // including ones unrelated to sign-in, goes to the Facebook helper to handle.
        if (requestCode == mGoogleSSO.googleSignInCode) {
            mGoogleSSO.handleSignInResult(data)
        } else {
            mFacebookSSO.handleSignInResult(requestCode, resultCode, data)
        }
    }

    /**
     * Used by the email and log-in paths and after a successful SSO log-in, so each marks
     * onboarding as finished and records its end.
     */
    private fun setSeenWelcomeScreens() {
        val settings = Settings.currentSettings(context)
        settings.setSeenWelcomeScreens(true)

        tracking.trackOnboardingEnd()
    }

    private fun setupClickListeners() {
        googleButton.setOnClickListener {
            showLoading()
            mGoogleSSO.signIn(this)

            tracking.trackClick(Button.GOOGLE, screenInfo)
        }

        facebookButton.setOnClickListener{
            showLoading()
            mFacebookSSO.signIn(this)

            tracking.trackClick(Button.FACEBOOK, screenInfo)
        }

        emailButton.setOnClickListener {
            setSeenWelcomeScreens()

            val intent = Intent(requireActivity(), SignUpActivity::class.java)
            startActivity(intent)

            tracking.trackClick(Button.SHOW_SIGNUP, screenInfo)
        }

        loginTextView.setOnClickListener {
            setSeenWelcomeScreens()

            val intent = Intent(requireActivity(), LoginActivity::class.java)
            startActivity(intent)

            tracking.trackClick(Button.SHOW_LOGIN, screenInfo)
        }
    }

    private fun setupLogin() {
        val content = SpannableString(getString(R.string.welcome_log_in))
        // Underlines the characters from index 25 up to but not including 31, so the string
        // resource must be at least 31 characters long or setSpan throws.
        content.setSpan(UnderlineSpan(), 25, 31, 0)

        loginTextView.text = content
    }

    private fun setupSSO() {
        val ssoActivity: SSOActivity = this

        // Google gets a context and the callback, while Facebook gets only the callback; both
        // report back through singleSignOnLogin.
        mGoogleSSO = Google(context, ssoActivity)
        mFacebookSSO= Facebook(ssoActivity)

        // Start with both providers signed out
        mGoogleSSO.logOut()
        mFacebookSSO.logOut()
    }

    private fun setupTermsAndPrivacy() {
        activity?.let {
            TermsAndPrivacyManager(it, termsAndPrivacyView, screenInfo)
        }
    }

    private fun setupViewModel() {
        val context: Context = requireActivity()

        val retrofitClient = RetrofitClient()

        val user = User.currentUser(context)
        val api: API = retrofitClient.buildClient("https://api.listen-app.example", user.basicAuthToken)

        val clientInfoRepository = ClientInfoRepository(api, context)

        val userFragment = User.currentUser(context)
        val subscriptionRepository = SubscriptionRepository(api, userFragment)

        // The factory ignores the requested class and always builds HomeAuthViewModel; the
        // provider only calls it when no view model is stored yet for this fragment, so one
        // instance survives configuration changes.
        val viewModelFactory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(aClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return HomeAuthViewModel(clientInfoRepository, subscriptionRepository, tracking) as T
            }
        }

        viewModel = ViewModelProvider(this, viewModelFactory).get(HomeAuthViewModel::class.java)
        // Observing with viewLifecycleOwner ties the subscription to the view's lifetime, so no
        // dialog is shown once the view is gone.
        viewModel.notifyPromoCodeRetrieved().observe(viewLifecycleOwner, Observer<String> {
            if (it != null) {
                val dialog = PromoCodeFoundFragment()
                dialog.show(parentFragmentManager, "GoodNewsPopupFragment")
            }
        })
    }

    companion object {
        private val TAG = HomeAuthFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(): HomeAuthFragment {
            return HomeAuthFragment()
        }
    }
}
