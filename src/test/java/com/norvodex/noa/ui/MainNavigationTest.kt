/*
 * Robolectric tests of the signed-in main screen. Each test starts a RecordingMainActivity whose
 * user follows playlist 2, drives the bottom navigation, the menu or navigateTo, and waits until
 * the expected fragment sits in the fragment container. The activity records each navigateTo call
 * in navigations and each opened series list in playlistLists, and the tests read these back.
 * Dialogs are answered through the latest shown AlertDialog. Screens the app starts are read from
 * the shadow's queue of started intents, and each read removes one intent.
 */
package com.norvodex.noa.ui

import android.content.DialogInterface
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.norvodex.noa.Backend
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.types.ViewTypes
import com.norvodex.noa.data.shared_prefs.User
import com.norvodex.noa.settle
import com.norvodex.noa.ui.browse.BrowseFragment
import com.norvodex.noa.ui.categories.CategoryViewHolder
import com.norvodex.noa.ui.home.HomeFragment
import com.norvodex.noa.ui.launch.LaunchActivity
import com.norvodex.noa.ui.library.LibraryFragment
import com.norvodex.noa.ui.menu.MenuFragment
import com.norvodex.noa.ui.menu.menu_pages.MenuVersionFragment
import com.norvodex.noa.ui.onboarding.OnboardingActivity
import com.norvodex.noa.ui.publisher.PublishersFragment
import com.norvodex.noa.ui.search.SearchFragment
import com.norvodex.noa.ui.shared.adapters.GenericRecyclerViewAdapter
import com.norvodex.noa.ui.stats.StatsDashboardFragment
import com.norvodex.noa.ui.subscriptions.SubscribeActivity
import com.norvodex.noa.ui.webview.WebviewFragment
import com.revenuecat.purchases.Purchases
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MainNavigationTest {

    private lateinit var activity: RecordingMainActivity

    @Before
    fun startSignedIn() {
        // The follow is awaited before the screen starts, so the library loads with a followed
        // series already on the server.
        val user = Backend.signedInUser()
        runBlocking { Backend.api(user.basicAuthToken).followPlaylist(2).await() }
        activity = startMainScreen()
    }

    @Test
    fun eachNavigationConstantReachesItsScreen() {
        activity.navigateTo(ViewTypes.StaticView.BROWSE)
        activity.waitFor("browse") { screen() is BrowseFragment }
        activity.navigateTo(ViewTypes.StaticView.MENU)
        activity.waitFor("the menu") { screen() is MenuFragment }
        activity.navigateTo(ViewTypes.StaticView.HOME)
        activity.waitFor("home") { screen() is HomeFragment }

        // APP_STORE and SUBSCRIBE start activities rather than swapping fragments, so they are
        // checked through the started intent.
        activity.navigateTo(ViewTypes.StaticView.APP_STORE)
        assertEquals(Uri.parse("market://details?id=com.norvodex.noa"), shadowOf(activity).nextStartedActivity.data)
        activity.navigateTo(ViewTypes.StaticView.SUBSCRIBE)
        assertEquals(SubscribeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        activity.navigateTo(ViewTypes.StaticView.PUBLISHERS)
        activity.waitFor("the publishers") { screen() is PublishersFragment }

        activity.navigateTo(ViewTypes.StaticView.SEARCH_BROWSE)
        activity.waitFor("search") { screen() is SearchFragment }
        activity.navigateTo(ViewTypes.StaticView.STATS_DASHBOARD)
        activity.waitFor("the stats") { screen() is StatsDashboardFragment }
        // There are eight navigateTo calls above, so each one is recorded, including the two that
        // only started activities.
        assertEquals(8, activity.navigations.size)
    }

    @Test
    fun aCategoryInBrowseOpensItsSeries() {
        activity.findViewById<View>(R.id.navigation_browse).performClick()
        activity.waitFor("browse") { screen() is BrowseFragment }
        val list = activity.findViewById<RecyclerView>(R.id.browseRecyclerView)
        // Exactly four category cards must be bound before one can be picked by its text.
        activity.waitFor("the categories") { list.childCount == 4 }
        assertEquals("Browse", activity.findViewById<Toolbar>(R.id.toolbar).title)

        val science = list.rows().filterIsInstance<CategoryViewHolder>().first { it.itemView.texts().contains("Science") }
        // A card bound again to another category reports its time in view under the category it showed
        val other = list.rows().filterIsInstance<CategoryViewHolder>().first { it !== science }
        // single() requires the other card to show exactly one text, its category name.
        val otherName = other.itemView.texts().single()
        // The log is cleared so the single() below finds only the view event from this rebind.
        ShadowLog.clear()
        (list.adapter as GenericRecyclerViewAdapter<*>).onBindViewHolder(other, science.bindingAdapterPosition)
        val viewed = ShadowLog.getLogsForTag("Tracking").single { it.msg.startsWith("content_object_viewed") }.msg
        // The log line is the failure message, and the trailing comma stops a name that is a
        // prefix of another from matching.
        assertTrue(viewed, viewed.contains("name=$otherName,"))
        science.itemView.tap()
        // Tapping a category records exactly one series-list request, carrying its title and a URL
        // for section 3.
        val input = activity.playlistLists.single()
        assertEquals("Science", input.title)
        assertTrue(input.url!!.endsWith("/v3/sections/3/playlists"))
    }

    @Test
    fun theLibraryListsDownloadedAndFollowedSeriesAndDownloadedArticles() {
        activity.findViewById<View>(R.id.navigation_library).performClick()
        activity.waitFor("the library") { screen() is LibraryFragment }
        val tabs = activity.findViewById<TabLayout>(R.id.libraryTabLayout)
        assertEquals(listOf("Series", "Articles"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // The followed series arrives from the server, so the page is polled for its title before
        // all texts are read.
        activity.waitFor("the followed series") { activity.findViewById<View>(R.id.libraryViewPager).texts().contains("The Remote Work Reckoning") }
        val series = activity.findViewById<View>(R.id.libraryViewPager).texts()
        assertTrue(series.containsAll(listOf("Downloaded series", "Series you download show here.", "Followed series")))

        tabs.getTabAt(1)!!.select()
        activity.waitFor("the articles page") { activity.findViewById<View>(R.id.libraryViewPager).texts().contains("Downloaded articles") }
    }

    @Test
    fun theMenuOpensVersionTermsAndPrivacyAndGoesBack() {
        activity.findViewById<View>(R.id.navigation_menu).performClick()
        activity.waitFor("the menu") { screen() is MenuFragment }
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        // The top-level menu shows no back icon; a menu sub-page adds one and going back removes
        // it again.
        assertNull(toolbar.navigationIcon)

        activity.findViewById<View>(R.id.menuVersion).performClick()
        activity.waitFor("the version page") { screen() is MenuVersionFragment }
        val version = activity.findViewById<View>(R.id.version)
        assertEquals("4.3.0 (242)", version.findViewById<TextView>(R.id.value).text.toString())
        assertEquals("Version", toolbar.title)
        assertNotNull(toolbar.navigationIcon)

        activity.onBackPressed()
        // The icon check also waits for the toolbar to be restored, not just the fragment.
        activity.waitFor("the menu again") { screen() is MenuFragment && toolbar.navigationIcon == null }
        assertEquals("Menu", toolbar.title)

        activity.findViewById<View>(R.id.menuTerms).performClick()
        activity.waitFor("the terms") { screen() is WebviewFragment }
        assertEquals("Terms of use", toolbar.title)
        activity.onBackPressed()
        activity.findViewById<View>(R.id.menuPrivacy).performClick()
        // Terms and privacy both use WebviewFragment, so only the title tells the privacy page
        // apart.
        activity.waitFor("the privacy policy") { screen() is WebviewFragment && toolbar.title == "Privacy policy" }
    }

    @Test
    fun logOutIsConfirmedAndReturnsToTheLaunchersSignedOutRoute() {
        val user = User.currentUser(activity)
        openMenu()
        activity.findViewById<View>(R.id.menuLogout).performClick()
        // Declining keeps the user signed in; only the positive answer signs out.
        answer("Are you sure you want to log out?", DialogInterface.BUTTON_NEGATIVE)
        assertTrue(user.isSignedIn)

        activity.findViewById<View>(R.id.menuLogout).performClick()
        answer("Are you sure you want to log out?", DialogInterface.BUTTON_POSITIVE)
        assertFalse(user.isSignedIn)
        assertEquals("", user.basicAuthToken)
        // LaunchActivity is built from the very intent the app started, so it routes the
        // signed-out user as the app would.
        val launch = Robolectric.buildActivity(LaunchActivity::class.java, launcherStarted()).setup().get()
        assertEquals(OnboardingActivity::class.java.name, shadowOf(launch).nextStartedActivity.component!!.className)
    }

    @Test
    fun deleteAccountTellsASubscriberFirstThenRemovesTheAccountOnTheServer() {
        val user = User.currentUser(activity)
        val token = user.basicAuthToken
        val subscribe = Robolectric.buildActivity(SubscribeActivity::class.java).setup().get()
        waitUntil("the products") { subscribe.findViewById<View>(R.id.loading).visibility == View.GONE }
        // A test payment for the trial product is recorded before continuing, so the account
        // becomes PREMIUM and the delete flow first tells the user about the subscription.
        Purchases.recordPaymentForTest("noa_premium_monthly_1_week_trial")
        subscribe.findViewById<View>(R.id.continueButton).performClick()
        waitUntil("the subscription") { user.accountType == "PREMIUM" }

        openMenu()
        activity.findViewById<View>(R.id.menuDeleteAccount).performClick()
        answer(activity.getString(R.string.menu_delete_account_sub_found), DialogInterface.BUTTON_POSITIVE)
        answer(activity.getString(R.string.menu_delete_account_confirmation), DialogInterface.BUTTON_POSITIVE)
        // The returned intent is unused; the call only waits for the launcher to be started before
        // the checks.
        launcherStarted()
        assertFalse(user.isSignedIn)
        // The old token is refused with 401, which shows the account is gone on the server and not
        // just signed out locally.
        assertEquals(401, runBlocking { Backend.api(token).getUser().await().code() })
    }

    private fun openMenu() {
        activity.findViewById<View>(R.id.navigation_menu).performClick()
        activity.waitFor("the menu") { screen() is MenuFragment }
    }

    /** Checks the confirmation shown and presses one of its buttons. */
    private fun answer(message: String, button: Int) {
        // Takes the most recent dialog; a dialog that is not an AlertDialog fails the cast.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(message, dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(button).performClick()
        // Lets the work the button started run before the caller checks its effects.
        settle(50)
    }

    /** Waits for the app to start the launcher (other screens started before it are skipped). */
    private fun launcherStarted(): android.content.Intent {
        val application = shadowOf(RuntimeEnvironment.getApplication())
        var launcher: android.content.Intent? = null
        waitUntil("the launcher") {
            // Drains queued intents until a null or the first launcher intent. Skipped intents are
            // consumed, and any intents after the launcher stay queued for the next read.
            launcher = generateSequence { application.nextStartedActivity }.firstOrNull { it.component?.className == LaunchActivity::class.java.name }
            launcher != null
        }
        return launcher!!
    }

    /**
     * The fragment now in the container, or null when it holds none.
     */
    private fun screen() = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)
}
