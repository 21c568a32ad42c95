/*
 * Drives the subscription screens end to end in Robolectric, with a user signed in through Backend
 * and purchases recorded or forgotten through the Purchases test hooks before buttons are clicked.
 * Each step follows the app from screen to screen: next waits for the intent an activity starts
 * and checks its class, start builds the following activity from that intent, and waitUntil pumps
 * the main looper until a view or account state changes. Results are read both from the views and
 * from the user's server account through userInfo.
 */
package com.norvodex.noa.subscriptions

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.norvodex.noa.Backend
import com.norvodex.noa.settle
import com.norvodex.noa.R
import com.norvodex.noa.data.network.API
import com.norvodex.noa.ui._main.MainActivity
import com.norvodex.noa.ui.launch.ChooseSubscriptionActivity
import com.norvodex.noa.ui.launch.LaunchActivity
import com.norvodex.noa.ui.subscriptions.SubscribeActivity
import com.norvodex.noa.ui.subscriptions.SubscriptionSuccessActivity
import com.norvodex.noa.ui.subscriptions.employer.CheckEmployerEmailActivity
import com.norvodex.noa.ui.subscriptions.employer.CheckEmployerNotFoundPopup
import com.norvodex.noa.ui.subscriptions.employer.CheckEmployerPersonalEmailPopup
import com.norvodex.noa.ui.subscriptions.popups.BalanceEmptyPopup
import com.norvodex.noa.ui.subscriptions.subscribe_popup.SubscribePopupErrorFragment
import com.norvodex.noa.ui.webview.WebActivity
import com.revenuecat.purchases.Purchases
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.norvodex.noa.audio.bindAudioService
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SubscriptionsTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun aUserWithoutSubscriptionIsSentToTheChoiceAndSeesThePremiumPrices() {
        Backend.signedInUser()
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        val choose = start<ChooseSubscriptionActivity>(next(launch, ChooseSubscriptionActivity::class.java))
        choose.findViewById<View>(R.id.premiumOptionView).performClick()
        choose.findViewById<View>(R.id.continueButton).performClick()

        val subscribe = start<SubscribeActivity>(next(choose, SubscribeActivity::class.java))
        assertEquals(View.VISIBLE, subscribe.findViewById<View>(R.id.exploreApp).visibility)
        val rows = subscribe.findViewById<LinearLayout>(R.id.subscriptionView)
        // The price rows are added after the screen opens, so the test waits for both before
        // reading them.
        waitUntil { rows.childCount == 2 }
        assertEquals(listOf("£4.99/month", "£49.99/year"),
            (0..1).map { rows.getChildAt(it).findViewById<TextView>(R.id.priceText).text.toString() })
        assertEquals("Get 7 days free", rows.getChildAt(0).findViewById<TextView>(R.id.freeTrialText).text.toString())
    }

    @Test
    fun aPurchaseWithoutPaymentFailsAndShowsTheError() {
        val user = Backend.signedInUser()
        val subscribe = subscribeScreen()
        subscribe.findViewById<View>(R.id.continueButton).performClick()
        // The popup is found by its tag once the failed purchase reports back.
        waitUntil { subscribe.supportFragmentManager.findFragmentByTag("SubscribePopupErrorFragment") != null }

        val popup = subscribe.supportFragmentManager.findFragmentByTag("SubscribePopupErrorFragment") as SubscribePopupErrorFragment
        assertEquals("Purchase was cancelled.", popup.requireView().findViewById<TextView>(R.id.section1ParaTextView).text.toString())
        assertTrue(user.canSubscribe())
        assertEquals(null, shadowOf(subscribe).nextStartedActivity)
    }

    @Test
    fun aPaidPurchaseRegistersWithTheServerAndShowsTheSuccessScreen() {
        val user = Backend.signedInUser()
        val subscribe = subscribeScreen()
        Purchases.recordPaymentForTest("noa_premium_monthly_1_week_trial")
        subscribe.findViewById<View>(R.id.continueButton).performClick()

        val success = start<SubscriptionSuccessActivity>(next(subscribe, SubscriptionSuccessActivity::class.java))
        assertEquals("Welcome to Noa Premium", success.findViewById<TextView>(R.id.successTitle).text.toString())
        assertEquals("PREMIUM", user.accountType)
        assertFalse(user.canSubscribe())
    }

    @Test
    fun restoreSaysWhenNothingWasBoughtAndMovesAPaidPurchaseToTheSignedInAccount() {
        // Clears recorded purchases so the first restore finds nothing.
        Purchases.forgetPurchasesForTest()
        // The buyer's API keeps the first user's token, so that account can still be read after
        // another user signs in.
        val buyerApi = Backend.api(Backend.signedInUser().basicAuthToken)
        val subscribe = subscribeScreen()
        subscribe.findViewById<View>(R.id.restorePurchase).performClick()
        waitUntil { subscribe.supportFragmentManager.findFragmentByTag("SubscribePopupErrorFragment") != null }
        val popup = subscribe.supportFragmentManager.findFragmentByTag("SubscribePopupErrorFragment") as SubscribePopupErrorFragment
        assertEquals(context.getString(R.string.subscribe_restore_nothing), popup.requireView().findViewById<TextView>(R.id.section1ParaTextView).text.toString())
        // Restoring with nothing bought leaves the buyer on BASIC.
        assertEquals("BASIC", userInfo(buyerApi)["type"].asString)
        Purchases.recordPaymentForTest("noa_premium_monthly_1_week_trial")
        subscribe.findViewById<View>(R.id.continueButton).performClick()
        next(subscribe, SubscriptionSuccessActivity::class.java)

        // Signing in a second user makes that user current, so the next SubscribeActivity and its
        // restore act for them.
        val other = Backend.signedInUser()
        val restore = subscribeScreen()
        restore.findViewById<View>(R.id.restorePurchase).performClick()
        next(restore, SubscriptionSuccessActivity::class.java)
        assertEquals("Noa Premium Monthly", other.subscriptionName)
        assertFalse(other.canSubscribe())
        // After the restore the purchase belongs to the second account: it holds the monthly
        // subscription while the buyer's server account reads BASIC.
        assertEquals("BASIC", userInfo(buyerApi)["type"].asString)
    }

    @Test
    fun aPromoCodeAppliesAndAWrongOneIsRefused() {
        Backend.signedInUser()
        val choose = start<ChooseSubscriptionActivity>(Intent(context, ChooseSubscriptionActivity::class.java))
        choose.findViewById<View>(R.id.promoCodeOptionView).performClick()
        choose.findViewById<EditText>(R.id.textInputEditText).setText("NOPE")
        choose.findViewById<View>(R.id.continueButton).performClick()
        // the user types again once the loading overlay has gone
        waitUntil { choose.findViewById<View>(R.id.invalidPromoCode).visibility == View.VISIBLE && choose.findViewById<View>(R.id.loadingScreen).visibility == View.GONE }

        choose.findViewById<EditText>(R.id.textInputEditText).setText("welcome30")
        choose.findViewById<View>(R.id.continueButton).performClick()
        val success = start<SubscriptionSuccessActivity>(next(choose, SubscriptionSuccessActivity::class.java))
        assertEquals("Welcome! Enjoy 30 days of Noa Premium on us.", success.findViewById<TextView>(R.id.successText).text.toString())
        assertTrue(choose.isFinishing)
    }

    @Test
    fun theEmployerCheckSendsPersonalAddressesBackAndUnknownEmployersToATrial() {
        Backend.signedInUser()
        val check = start<CheckEmployerEmailActivity>(Intent(context, CheckEmployerEmailActivity::class.java))
        val email = check.findViewById<EditText>(R.id.textInputEditText)
        // The spaces around the address are part of the typed text, and the check still treats it
        // as personal.
        email.setText(" sam@gmail.com ")
        check.findViewById<View>(R.id.checkEmployerButton).performClick()
        val personal = start<CheckEmployerPersonalEmailPopup>(next(check, CheckEmployerPersonalEmailPopup::class.java))
        personal.findViewById<View>(R.id.shareWorkEmail).performClick()
        assertTrue(personal.isFinishing)

        // The same check activity and field are reused for the second address.
        email.setText("sam@unknown-employer.example")
        check.findViewById<View>(R.id.checkEmployerButton).performClick()
        val notFound = start<CheckEmployerNotFoundPopup>(next(check, CheckEmployerNotFoundPopup::class.java))
        notFound.findViewById<View>(R.id.startTrial).performClick()
        assertEquals(SubscribeActivity::class.java.name, shadowOf(notFound).nextStartedActivity.component!!.className)
    }

    @Test
    fun termsAndPrivacyOpenInTheWebScreen() {
        Backend.signedInUser()
        val subscribe = subscribeScreen()
        // Each pair is a link view and the page it must load in WebActivity's WebView.
        for ((id, url) in listOf(R.id.tc to "https://service.example/mobile-terms", R.id.pp to "https://service.example/mobile-privacy")) {
            subscribe.findViewById<View>(id).performClick()
            val web = start<WebActivity>(next(subscribe, WebActivity::class.java))
            assertEquals(url, shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        }
    }

    @Test
    fun theBalanceEmptyPopupBuysTheMonthlyProductThroughTheMainScreen() {
        val user = Backend.signedInUser()
        bindAudioService()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val popup = BalanceEmptyPopup.newInstance()
        popup.show(main.supportFragmentManager, "popup")
        waitUntil { popup.view != null }
        val price = popup.requireView().findViewById<TextView>(R.id.priceText)
        waitUntil { price.text.isNotEmpty() }

        Purchases.recordPaymentForTest("noa_premium_monthly_1_week_trial")
        popup.requireView().findViewById<View>(R.id.subscribeButton).performClick()
        waitUntil { !user.canSubscribe() }
        assertEquals("Noa Premium Monthly", user.subscriptionName)
    }

    @Test
    fun theFreeTrialChoiceStartsTheTrialAndTheNextLaunchGoesToTheMainScreen() {
        val user = Backend.signedInUser()
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        val choose = start<ChooseSubscriptionActivity>(next(launch, ChooseSubscriptionActivity::class.java))
        choose.findViewById<View>(R.id.freeTrialOptionView).performClick()
        choose.findViewById<View>(R.id.continueButton).performClick()

        val success = start<SubscriptionSuccessActivity>(next(choose, SubscriptionSuccessActivity::class.java))
        assertEquals(context.getString(R.string.subscription_success_free_trial_title), success.findViewById<TextView>(R.id.successTitle).text.toString())
        assertTrue(userInfo(Backend.api(user.basicAuthToken))["isFreeTrial"].asBoolean)
        next(Robolectric.buildActivity(LaunchActivity::class.java).setup().get(), MainActivity::class.java)
    }

    @Test
    fun aRefusedFreeTrialLeavesThePlanChoiceOpenToChooseAgain() {
        val user = Backend.signedInUser()
        val choose = start<ChooseSubscriptionActivity>(Intent(context, ChooseSubscriptionActivity::class.java))
        // the screen has the account from the server; then the account has its trial from another device
        settle(1000)
        runBlocking { Backend.api(user.basicAuthToken).enableFreeTrial().await() }
        choose.findViewById<View>(R.id.freeTrialOptionView).performClick()
        choose.findViewById<View>(R.id.continueButton).performClick()

        waitUntil { ShadowToast.getTextOfLatestToast() == "An error occurred getting your free trial!" }
        assertEquals(View.GONE, choose.findViewById<View>(R.id.loadingScreen).visibility)
        assertFalse(choose.isFinishing)
    }

    /**
     * Blocks on getUserInfo and returns the body's data object; body() is asserted non-null.
     */
    private fun userInfo(api: API) = runBlocking { api.getUserInfo().await().body()!! }["data"].asJsonObject

    /**
     * Opens SubscribeActivity and waits until its loading view is gone, so the screen has finished
     * loading before the test clicks.
     */
    private fun subscribeScreen(): SubscribeActivity {
        val subscribe = start<SubscribeActivity>(Intent(context, SubscribeActivity::class.java))
        waitUntil { subscribe.findViewById<View>(R.id.loading).visibility == View.GONE }
        return subscribe
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist and respond
     * to clicks.
     */
    private inline fun <reified A : Activity> start(intent: Intent): A = Robolectric.buildActivity(A::class.java, intent).setup().get()

    /** The next activity the given one starts, waiting for it; it must be of the class given. */
    private fun next(from: Activity, expected: Class<out Activity>): Intent {
        var intent: Intent? = null
        // nextStartedActivity takes the intent off the shadow's queue, so it is kept in intent as
        // soon as one appears.
        waitUntil { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
        assertEquals(expected.name, intent!!.component!!.className)
        return intent!!
    }

    /**
     * Checks the condition first, so a condition already true returns at once. Otherwise each
     * round advances the main looper by 100 ms and sleeps 5 ms of real time so other threads can
     * proceed, throwing after 10 real seconds.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
    }
}
