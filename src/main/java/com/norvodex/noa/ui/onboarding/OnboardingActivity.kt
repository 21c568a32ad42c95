/*
 * Runs the onboarding flow: a three-page pager whose page views are tracked, plus an attempt at
 * Google One Tap sign-in when the screen opens. onCreate saves any shared content from the launch
 * intent, then builds the pager, the AuthViewModel and the One Tap client, in that order. A One
 * Tap result arrives in onActivityResult and goes either to the backend SSO call (ID token) or to
 * AuthViewModel.login (password). Both paths end in requestGetUserInfo, whose observer opens the
 * main activity. currentPageIndex is written by the page listener and read by onResume and the
 * navigation callbacks.
 */
package com.norvodex.noa.ui.onboarding

import android.content.Intent
import android.content.IntentSender
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.General
import com.norvodex.noa.config.constants.tracking.AuthMethod
import com.norvodex.noa.config.constants.tracking.Button
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.config.constants.tracking.mixpanel.ButtonName
import com.norvodex.noa.config.constants.tracking.mixpanel.PageName
import com.norvodex.noa.data.network.RetrofitClient
import com.norvodex.noa.data.repository.AuthRepository
import com.norvodex.noa.data.repository.SubscriptionRepository
import com.norvodex.noa.data.shared_prefs.User
import com.norvodex.noa.models.Auth
import com.norvodex.noa.service.ApiUtils
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.Tracking
import com.norvodex.noa.tracking.mixpanel.MixpanelTracking
import com.norvodex.noa.ui.auth.AuthViewModel
import com.norvodex.noa.ui.auth.HomeAuthActivity
import com.norvodex.noa.ui.auth.SSOActivity
import com.norvodex.noa.ui.auth.sso.Google
import com.norvodex.noa.ui.contentsharing.ShareIncomingManager
import com.norvodex.noa.ui.shared.utils.Helper
import com.norvodex.noa.ui.shared.utils.LocationUtils
import com.norvodex.noa.ui.shared.utils.ViewModelFactory
import com.norvodex.noa.util.AppsFlyerManager
import com.norvodex.noa.util.IntercomManager
import com.norvodex.noa.util.SmartlookManager

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hosts the onboarding pages and acts as their navigation listener and as the SSO callback target
 * that shows or hides the loading overlay.
 */
class OnboardingActivity :
    AppCompatActivity(),
    OnboardingActivityInteractionListener,
    SSOActivity
{

    companion object {
        private const val TAG: String = "OnboardingActivity"
    }

    // Must be assigned before setupAuthViewModel runs, because the view model factory passes it to
    // AuthViewModel.
    lateinit var tracking: Tracking
    private lateinit var screenInfo: ScreenInfo
    private lateinit var viewPager: OnboardingViewPager
    private lateinit var authViewModel: AuthViewModel

    // Indexed by pager position; a position with no entry here sends no page view.
    private val pageNames = arrayOf(
        PageName.ONBOARDING_PUBLISHERS,
        PageName.ONBOARDING_CATEGORIES,
        PageName.ONBOARDING_SOURCE,
    )

    // Mirrors the pager's selected page so that onResume and goToNextScreen/goToPreviousScreen can
    // use it without querying the pager.
    private var currentPageIndex: Int = 0

    private var mGoogleSSO: Google? = null

    private lateinit var oneTapClient: SignInClient
    private lateinit var signInRequest: BeginSignInRequest
    // Request code that onActivityResult matches to recognise the One Tap result.
    private val REQ_ONE_TAP = 999
    // Cleared when the user closes the One Tap dialog; read in onCreate to decide whether to show
    // it.
    private var showOneTapUI = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)

        // Created first because setupAuthViewModel, called further down, needs this instance.
        tracking = Tracking.newInstance(this)
        screenInfo = ScreenInfo(ScreenName.PUBLISHER_LIST, ScreenName.PUBLISHER_LIST)

        val shareIncomingManager = ShareIncomingManager(this)
        // Stores share data carried by the launching intent so it survives the onboarding and
        // login steps.
        shareIncomingManager.saveDataFromIntent(intent)

        setupViewPager()
        tracking.trackOnboardingStart()
        setupAuthViewModel()
        setupGoogleOneTap()
        if (showOneTapUI) {
            maybeDisplayGoogleOneTap()
        }
    }

    override fun onResume() {
        super.onResume()
        // Resends the current page view each time the screen returns to the foreground, e.g. after
        // coming back from HomeAuthActivity.
        trackPageViewAt(currentPageIndex)
    }

    private fun setupViewPager() {
        // Setup View Pager and Adapter
        viewPager = findViewById(R.id.onboarding_pages)
        viewPager.adapter = OnboardingPagerAdapter(this.supportFragmentManager)

        viewPager.offscreenPageLimit = 0

        viewPager.addOnPageChangeListener(object: ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(newPagePosition: Int) {
                // Tracking Mixpanel
                currentPageIndex = newPagePosition
                trackPageViewAt(currentPageIndex)
            }
        })
    }

    private fun trackPageViewAt(index: Int) {
        // Bounds check against pageNames; with three names, index 3 or -1 tracks nothing.
        if (0 <= index && index < pageNames.size) {
            MixpanelTracking(this).trackPageView(pageNames[index])
            return
        }
    }

    fun onNextPageTapped(view: View) {
        // Uses the pager's own current item rather than currentPageIndex; the View argument is not
        // read.
        val nextItemIndex = viewPager.currentItem + 1
        if (nextItemIndex <= viewPager.childCount) {
            viewPager.setCurrentItem(nextItemIndex, true)
        }
        viewPager.setCurrentItem(nextItemIndex, true)
    }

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

    // OnboardingActivityInteractionListener
    override fun goToNextScreen() {
        // Example: on the last page (index 2) with an adapter count of 3, nextPagePosition is 3,
        // so HomeAuthActivity starts instead of paging; this activity is not finished.
        val nextPagePosition = currentPageIndex + 1
        val adapter: PagerAdapter? = viewPager.adapter
        // With no adapter attached, nothing happens.
        if (adapter != null) {
            if (nextPagePosition >= adapter.count) {
                startActivity(Intent(this, HomeAuthActivity::class.java))
            } else {
                viewPager.currentItem = nextPagePosition
            }
        }
    }

    override fun goToPreviousScreen() {
        val previousPageIndex = currentPageIndex - 1
        viewPager.setCurrentItem(previousPageIndex)
    }

    private fun logOutOfGoogleSSO() {
        // A new Google helper replaces any earlier one before logging out.
        mGoogleSSO = Google(applicationContext, this)
        mGoogleSSO?.logOut()
    }

    private fun setupAuthViewModel() {
        val api = RetrofitClient().buildClient("https://api.service-host.example", "")
        val authRepository = AuthRepository(api)
        val currentUser = User.currentUser(applicationContext)
        val subscriptionRepository = SubscriptionRepository(api, currentUser)
        // The factory lambda runs only when the provider has no AuthViewModel stored for this
        // activity.
        authViewModel = ViewModelProvider(this, ViewModelFactory().viewModelFactory {
            AuthViewModel(authRepository, subscriptionRepository, tracking, this)
        }).get(AuthViewModel::class.java)
        // A null response only clears the overlay; a non-null one keeps it visible and moves on to
        // fetching user info.
        authViewModel.authResponse.observe(this, Observer {
            when (it) {
                null -> {
                    hideLoading()
                }
                else -> {
                    authViewModel.requestGetUserInfo()
                }
            }
        })
        // Every error emission hides the overlay, and only non-null messages are toasted.
        authViewModel.authError.observe(this, Observer {
            hideLoading()
            when (it) {
                null -> {
                }
                else -> {
                    Helper().toast(this, it, Helper.ToastType.ERROR)
                }
            }
        })
        // Any emission, whatever its value, finishes onboarding by opening the main activity.
        authViewModel.userInfoResponse.observe(this, Observer {
            goToMainActivity()
        })
    }

    private fun setupGoogleOneTap() {
        oneTapClient = Identity.getSignInClient(this)
        // Both saved passwords and Google ID tokens are allowed, so the result may carry either.
        // Only accounts already authorised are offered, and auto-select lets a single match sign
        // in without a tap.
        signInRequest = BeginSignInRequest.builder()
            .setPasswordRequestOptions(BeginSignInRequest.PasswordRequestOptions.builder()
                .setSupported(true)
                .build())
            .setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                .setSupported(true)
                .setServerClientId(getString(R.string.google_client_id))
                // Only show accounts previously used to sign in.
                .setFilterByAuthorizedAccounts(true)
                .build())
            .setAutoSelectEnabled(true)
            .build()
    }

    private fun maybeDisplayGoogleOneTap() {
        // Asynchronous: on success the returned pending intent is launched with REQ_ONE_TAP so
        // that its result reaches onActivityResult; on failure the error is only logged.
        oneTapClient.beginSignIn(signInRequest)
            .addOnSuccessListener(this) { result ->
                try {
                    startIntentSenderForResult(
                        result.pendingIntent.intentSender, REQ_ONE_TAP,
                        null, 0, 0, 0, null)
                } catch (e: IntentSender.SendIntentException) {
                    Log.e(TAG, "Couldn't start One Tap UI: ${e.localizedMessage}")
                }
            }
            .addOnFailureListener(this) { e ->
                Log.d(TAG, e.localizedMessage)
            }}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code is ignored after the superclass call.
        when (requestCode) {
            REQ_ONE_TAP -> {
                try {
                    // Tracked before the credential is parsed, so it is counted even when parsing
                    // throws.
                    MixpanelTracking(this).trackGoogleOneTapSignIn()
                    val credential = oneTapClient.getSignInCredentialFromIntent(data)
                    val idToken = credential.googleIdToken
                    val username = credential.id
                    val password = credential.password
                    val firstName = credential.givenName ?: ""
                    // An ID token takes priority over a password when both are present.
                    when {
                        idToken != null -> {
                            singleSignOnLogin(idToken, firstName, username, Google.METHOD_TYPE_ID, AuthMethod.Google)
                            Log.d(TAG, "Got ID token.")
                        }
                        password != null -> {
                            submitUserInfo(username, password)
                            Log.d(TAG, "Got password.")
                        }
                        else -> {
                            Log.d(TAG, "No ID token or password!")
                        }
                    }
                } catch (e: ApiException) {
                    when (e.statusCode) {
                        // Closing the dialog clears showOneTapUI.
                        CommonStatusCodes.CANCELED -> {
                            Log.d(TAG, "One-tap dialog was closed.")
                            showOneTapUI = false
                        }
                        CommonStatusCodes.NETWORK_ERROR -> {
                            Log.d(TAG, "One-tap encountered a network error.")
                        }
                        else -> {
                            Log.d(TAG, "Couldn't get credential from result. (${e.localizedMessage})")
                        }
                    }
                }
            }
        }
    }

    private fun submitUserInfo(email: String, password: String)
    {
        // Logs the click and a login under the consumer method against the screen info set in
        // onCreate, then shows the overlay; the outcome arrives through the authResponse and
        // authError observers.
        tracking.trackClick(Button.LOG_IN, screenInfo)
        tracking.trackLogin(AuthMethod.NoaConsumer, screenInfo)
        MixpanelTracking(this).trackButtonClick(ButtonName.LOG_IN_WITH_EMAIL)
        Helper().hideKeyboardwithoutPopulate(this)
        showLoading()
        authViewModel.login(email, password)
    }

    //// SSOActivity
    override fun singleSignOnLogin(accountID: String, firstName: String, email: String, methodTypeID: Int, authMethod: AuthMethod)
    {
        // Send the SSO login details to the backend
        val call: Call<Auth> = ApiUtils.getAPI().ssoLogin(email, firstName, accountID, methodTypeID, General.ANDROID.value, Build.VERSION.RELEASE, User.currentUser(this).gaid, AppsFlyerManager(this).getAppsFlyerUID(), LocationUtils.getCountryCode(this))
        // The overlay stays up on success until the main activity opens, and is hidden on a null
        // body or a network failure.
        this.showLoading()
        call.enqueue(object: Callback<Auth> {
            override fun onResponse(call: Call<Auth>, response: Response<Auth>) {
                // Handle the response
                val authData: Auth? = response.body()

                // Log out of Google SSO if the login has failed
                if (authData == null)
                {
                    logOutOfGoogleSSO()
                    hideLoading()
                    return
                }
                else {
                    val user = User.currentUser(applicationContext)
                    user.signIn(authData)
                    // The stored flag picks the event: login if the user has already seen the
                    // subscription option, signup otherwise.
                    val hasSeenSubscriptionOption = user.hasSeenSubscriptionOption()
                    if (hasSeenSubscriptionOption) {
                        tracking.trackLogin(authMethod, screenInfo)
                    }
                    else {
                        tracking.trackSignup(authMethod, screenInfo)
                    }
                    // Marks both setup steps as done for SSO users.
                    User.currentUser(applicationContext).setHasSetPlaylists(true)
                    User.currentUser(applicationContext).setHasSetOccupation(true)
                    // updateAPI runs before requestGetUserInfo, whose observer then opens the main
                    // activity.
                    authViewModel.updateAPI()
                    authViewModel.requestGetUserInfo()
                }
            }

            override fun onFailure(call: Call<Auth>, t: Throwable) {
                // Handle request failure
                hideLoading()
                Log.e(TAG, "Error storing details: ${t.message}")
            }
        })
    }

    override fun showLoading() {
        val keyboardHelper = Helper()
        keyboardHelper.hideKeyboardwithoutPopulate(this)
        // Looked up on every call, and expected to be a LinearLayout in activity_onboarding.
        val loadingScreenView: LinearLayout = this.findViewById(R.id.loadingScreenView)
        loadingScreenView.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        val loadingScreenView: LinearLayout = this.findViewById(R.id.loadingScreenView)
        loadingScreenView.visibility = View.GONE
    }

}
