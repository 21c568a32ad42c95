/*
 * Robolectric tests of the signed-out paths against Backend's server: launch routing, email login
 * and password reset, single sign-on from the welcome and onboarding screens, the promo-code
 * popup, and the terms and privacy pages. Single sign-on is driven by calling singleSignOnLogin
 * directly with an account id, name, email and method, so no provider screen is involved. Each
 * test that needs an account registers its own random email. Success is judged by the started
 * intent, the stored user and the server's own records.
 */
package com.norvodex.noa.ui.auth

import android.net.Uri
import android.provider.Settings.Secure
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.norvodex.noa.Backend
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.AuthMethod
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.data.models.requestmodels.RegisterRequest
import com.norvodex.noa.data.shared_prefs.Settings
import com.norvodex.noa.data.shared_prefs.User
import com.norvodex.noa.settle
import com.norvodex.noa.ui._main.MainActivity
import com.norvodex.noa.ui.auth.sso.Facebook
import com.norvodex.noa.ui.auth.sso.Google
import com.norvodex.noa.ui.launch.LaunchActivity
import com.norvodex.noa.ui.nextStartedActivity
import com.norvodex.noa.ui.onboarding.OnboardingActivity
import com.norvodex.noa.ui.shared.utils.TermsAndPrivacyManager
import com.norvodex.noa.ui.startFacebookSdk
import com.norvodex.noa.ui.subscriptions.PromoCodeFoundFragment
import com.norvodex.noa.ui.waitUntil
import com.norvodex.noa.ui.webview.WebActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class SignInTest {

    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Read only for the effect of reading it; the value is unused.
        Backend.server
        startFacebookSdk()
        // Each test gets a random device id, so no test runs as the device of another.
        Secure.putString(context.contentResolver, Secure.ANDROID_ID, "device-${UUID.randomUUID()}")
    }

    @Test
    fun aSignedInUserRestartingLandsOnTheMainScreen() {
        // restarting: past the subscription choice, which a new account is sent to first
        Backend.signedInUser().setSeenSubscriptionOption(true)

        Robolectric.buildActivity(LaunchActivity::class.java).setup()

        // A signed-in user who has seen the subscription choice goes straight to MainActivity.
        assertEquals(MainActivity::class.java.name, nextStartedActivity().component!!.className)
    }

    @Test
    fun aWrongPasswordShowsTheServersErrorAndStays() {
        val email = registeredEmail()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

        login.findViewById<EditText>(R.id.emailEditText).setText(email)
        login.findViewById<EditText>(R.id.passwordEditText).setText("not-the-password")
        login.findViewById<Button>(R.id.loginButton).performClick()

        // The toast comes after the server answers, so the test waits for it rather than reading
        // it at once.
        waitUntil("the error toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Email or password is incorrect", ShadowToast.getTextOfLatestToast())
        // No activity was started and the screen stays usable: it is not finishing, the loading
        // view is hidden and the user is still signed out.
        assertNull(shadowOf(context).nextStartedActivity)
        assertFalse(login.isFinishing)
        assertFalse(User.currentUser(context).isSignedIn)
        assertEquals(View.GONE, login.findViewById<View>(R.id.loadingScreenView).visibility)
    }

    @Test
    fun theRightPasswordLogsInAndOpensTheMainScreen() {
        val email = registeredEmail()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

        login.findViewById<EditText>(R.id.emailEditText).setText(email)
        login.findViewById<EditText>(R.id.passwordEditText).setText(PASSWORD)
        login.findViewById<Button>(R.id.loginButton).performClick()

        // The right password leads to MainActivity and stores the typed email as the current
        // user's.
        assertEquals(MainActivity::class.java.name, nextStartedActivity().component!!.className)
        assertEquals(email, User.currentUser(context).email)
    }

    @Test
    fun aForgottenPasswordSendsAResetEmail() {
        val email = registeredEmail()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

        login.findViewById<EditText>(R.id.emailEditText).setText(email)
        // Reset uses the email already in the field; no password is typed.
        login.findViewById<View>(R.id.forgotPasswordTextView).performClick()

        waitUntil("the confirmation toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(context.getString(R.string.login_reset_password_sent), ShadowToast.getTextOfLatestToast())
        // The server holds a reset token for the address, which shows the request reached it.
        assertTrue(Backend.server.resetTokenFor(email) != null)
    }

    @Test
    fun singleSignOnFromTheWelcomeScreenLogsInThroughTheServer() {
        val welcome = Robolectric.buildActivity(HomeAuthActivity::class.java).setup().get()
        // The welcome activity must host exactly one HomeAuthFragment.
        val fragment = welcome.supportFragmentManager.fragments.filterIsInstance<HomeAuthFragment>().single()
        val email = "sso-${UUID.randomUUID()}@mail.example"

        // Calls the fragment's single sign-on entry directly; a fresh email per run keeps runs
        // from sharing an account.
        fragment.singleSignOnLogin("google-account-1", "Kim", email, Google.METHOD_TYPE_ID, AuthMethod.Google)

        val toMain = nextStartedActivity()
        assertEquals(MainActivity::class.java.name, toMain.component!!.className)
        val user = User.currentUser(context)
        assertEquals(email, user.email)
        // The stored token is the server's: it reads this user's info
        val info = runBlocking { Backend.api(user.basicAuthToken).getUserInfo().await() }
        assertTrue(info.isSuccessful)
    }

    @Test
    fun aSingleSignOnWithTheNetworkGoneLetsTheWelcomeScreenBeUsedAgain() {
        Backend.withNetworkGone({}) {
            val welcome = Robolectric.buildActivity(HomeAuthActivity::class.java).setup().get()
            val fragment = welcome.supportFragmentManager.fragments.filterIsInstance<HomeAuthFragment>().single()
            // Tapping the Google button shows the loading view at once, and the failed sign-on
            // below must hide it again so the screen can be used.
            welcome.findViewById<View>(R.id.createAccountGoogle).performClick()
            assertEquals(View.VISIBLE, welcome.findViewById<View>(R.id.loadingScreenView).visibility)

            fragment.singleSignOnLogin("google-account-3", "Ana", "sso-${UUID.randomUUID()}@mail.example", Google.METHOD_TYPE_ID, AuthMethod.Google)

            waitUntil("the loading screen to close") { welcome.findViewById<View>(R.id.loadingScreenView).visibility == View.GONE }
        }
    }

    @Test
    fun singleSignOnFromOnboardingLogsInThroughTheServer() {
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        val email = "sso-${UUID.randomUUID()}@mail.example"

        onboarding.singleSignOnLogin("facebook-account-1", "Lee", email, Facebook.METHOD_TYPE_ID, AuthMethod.Facebook)

        assertEquals(MainActivity::class.java.name, nextStartedActivity().component!!.className)
        assertEquals(email, User.currentUser(context).email)
    }

    @Test
    fun aSingleSignOnTheServerRefusesLeavesTheUserOnOnboarding() {
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()

        // An empty email is sent, and the test expects the server to refuse it.
        onboarding.singleSignOnLogin("google-account-2", "Max", "", Google.METHOD_TYPE_ID, AuthMethod.Google)

        waitUntil("the loading screen to close") { onboarding.findViewById<View>(R.id.loadingScreenView).visibility == View.GONE }
        // The extra settle gives a late screen start or sign-in time to appear before the checks
        // below.
        settle()
        assertNull(shadowOf(context).nextStartedActivity)
        assertFalse(User.currentUser(context).isSignedIn)
    }

    @Test
    fun theWelcomeScreenShowsAPromoCodeFoundForTheDevicesAddress() {
        // The address stored in settings is the device's address for the promo lookup, and the
        // server has a code for this one.
        Settings.currentSettings(context).ipAddress = "203.0.113.7"

        val welcome = Robolectric.buildActivity(HomeAuthActivity::class.java).setup().get()

        // The popup is found by the tag GoodNewsPopupFragment, though its class is
        // PromoCodeFoundFragment.
        waitUntil("the promo code popup") { welcome.supportFragmentManager.findFragmentByTag("GoodNewsPopupFragment") != null }
        settle()
        val popup = welcome.supportFragmentManager.findFragmentByTag("GoodNewsPopupFragment") as PromoCodeFoundFragment
        // The code text must include the server's code for this address.
        assertTrue(popup.requireView().findViewById<TextView>(R.id.promoCodeTextView).text.contains("AIRPORT2024"))
    }

    @Test
    fun noPopupWhenTheServerHasNoCodeForTheAddress() {
        Settings.currentSettings(context).ipAddress = "192.0.2.1"

        val welcome = Robolectric.buildActivity(HomeAuthActivity::class.java).setup().get()
        // There is no popup to wait for, so the test settles long enough for the lookup to finish
        // before checking that none is present.
        settle(1000)

        assertNull(welcome.supportFragmentManager.findFragmentByTag("GoodNewsPopupFragment"))
    }

    @Test
    fun termsAndPrivacyOpenTheirPagesInTheWebActivity() {
        val welcome = Robolectric.buildActivity(HomeAuthActivity::class.java).setup().get()
        // Settles first so work queued at start has run before the links are clicked.
        settle()

        welcome.findViewById<View>(R.id.termsTextView).performClick()
        val terms = nextStartedActivity()
        assertEquals(WebActivity::class.java.name, terms.component!!.className)
        assertEquals(TermsAndPrivacyManager.TERMS_URL, terms.getStringExtra(WebActivity.URL_PARAM))
        assertEquals(ScreenName.TERMS, terms.getSerializableExtra(WebActivity.SCREEN_NAME_PARAM))
        // The page is built from the started intent, so it reads the same URL and screen-name
        // extras.
        val page = Robolectric.buildActivity(WebActivity::class.java, terms).setup().get()
        assertEquals(context.getString(R.string.terms_of_service), page.findViewById<TextView>(R.id.web_page_title).text.toString())
        // The page's own site stays in the view with the app's bridge; another site opens in the browser
        val webView = page.findViewById<WebView>(R.id.web_view)
        val client = shadowOf(webView).webViewClient
        // false lets the WebView load the link itself; true means the client handled it, here by
        // starting an intent with the link's URI.
        assertFalse(client.shouldOverrideUrlLoading(webView, linkTo(TermsAndPrivacyManager.PRIVACY_URL)))
        assertTrue(client.shouldOverrideUrlLoading(webView, linkTo("https://elsewhere.example/page")))
        assertEquals(Uri.parse("https://elsewhere.example/page"), nextStartedActivity().data)

        welcome.findViewById<View>(R.id.privacyTextView).performClick()
        val privacy = nextStartedActivity()
        assertEquals(WebActivity::class.java.name, privacy.component!!.className)
        assertEquals(TermsAndPrivacyManager.PRIVACY_URL, privacy.getStringExtra(WebActivity.URL_PARAM))
    }

    /**
     * A minimal main-frame GET with a user gesture and no headers, enough for
     * shouldOverrideUrlLoading.
     */
    private fun linkTo(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * A fresh random address per call keeps accounts from clashing between tests, and registration
     * is awaited so the account exists before the screen uses it.
     */
    private fun registeredEmail(): String {
        val email = "reader-${UUID.randomUUID()}@mail.example"
        runBlocking { Backend.api().register(RegisterRequest("Ada", email, PASSWORD)).await() }
        return email
    }

    companion object {
        /**
         * The same password is used both to register and to log in, so the right-password test
         * matches the stored account.
         */
        private const val PASSWORD = "secret12"
    }
}
