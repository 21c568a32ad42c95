/*
 * Tests the home feed of the main screen against the Backend server, using RecordingMainActivity
 * so navigation calls are kept in lists. Each test starts signed in with rows already laid out,
 * because @Before waits for the feed. waitFor measures and lays out the window at 1080 by 2200 on
 * each round, so rows scrolled into view get view holders. The quick-access helpers read the cards
 * from their inner grid, which holds only the cards currently laid out.
 */
package com.norvodex.noa.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.norvodex.noa.Backend
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.types.ViewTypes
import com.norvodex.noa.data.db.Subscribe
import com.norvodex.noa.data.itemviews.ItemCollectionItemView
import com.norvodex.noa.data.shared_prefs.User
import com.norvodex.noa.ui.home.HomeFragment
import com.norvodex.noa.ui.home.HorizontalRecyclerViewHolder
import com.norvodex.noa.ui.profile.ProfileFragment
import com.norvodex.noa.ui.publisher.PublisherFeatureViewHolder
import com.norvodex.noa.ui.quickaccess.QuickAccessCardViewHolder
import com.norvodex.noa.ui.quickaccess.QuickAccessCardsViewHolder
import com.norvodex.noa.ui.rating.viewholders.NpsRatingViewHolder
import com.norvodex.noa.ui.series.longform.LongFormSeriesViewHolder
import com.norvodex.noa.ui.series.seriescard.SeriesViewHolder
import com.norvodex.noa.ui.shared.adapters.GenericRecyclerViewAdapter
import com.norvodex.noa.ui.subscriptions.SubscribeActivity
import com.norvodex.noa.ui.subscriptions.subscribe_card.SubscribeViewHolder
import com.revenuecat.purchases.Purchases
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {

    private lateinit var activity: RecordingMainActivity
    private lateinit var home: RecyclerView

    @Before
    fun startSignedIn() {
        Backend.signedInUser()
        activity = startMainScreen()
        home = activity.findViewById(R.id.homeRecyclerView)
        activity.waitFor("the home feed") { home.childCount > 0 }
    }

    @Test
    fun aSignedInUserSeesTheHomeFeedFromTheServer() {
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is HomeFragment)
        val rows = home.rows()
        assertEquals(listOf("Technology", "Following", "Your stats", "Publishers"), quickAccessCards().map { it.title() })
        val carousels = rows.filterIsInstance<HorizontalRecyclerViewHolder>()
        // The first carousel's title is the first of its texts beginning with How.
        assertEquals("How AI Learned to Talk", carousels[0].itemView.texts().first { it.startsWith("How") })
        assertTrue(carousels[1].itemView.texts().contains("Water under the Martian ice"))
        assertTrue(rows.any { it is LongFormSeriesViewHolder && it.itemView.texts().contains("Life on Mars?") })
        assertTrue(rows.any { it is NpsRatingViewHolder })
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loadingOverlay).visibility)
    }

    @Test
    fun quickAccessCardsOpenTheScreensTheyName() {
        quickAccessCards().first { it.title() == "Technology" }.itemView.tap()
        // single() also fails if tapping Technology made more than one playlist-list call.
        val category = activity.playlistLists.single()
        assertEquals("Technology", category.title)
        assertTrue(category.url!!.endsWith("/v3/sections/1/playlists"))

        quickAccessCards().first { it.title() == "Your stats" }.itemView.tap()
        quickAccessCards().first { it.title() == "Publishers" }.itemView.tap()
        assertEquals(listOf(ViewTypes.StaticView.STATS_DASHBOARD, ViewTypes.StaticView.PUBLISHERS), activity.navigations)
    }

    @Test
    fun retryOnTheOfflineOverlayReloadsTheFeed() {
        var retries = 0
        LocalBroadcastManager.getInstance(activity).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { retries++ }
        }, IntentFilter("RETRY_CONNECTION"))

        activity.showOfflineOverlay()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.offlineOverlay).visibility)
        activity.findViewById<View>(R.id.retryConnectionButton).performClick()
        activity.waitFor("the reloaded feed") { activity.findViewById<View>(R.id.loadingOverlay).visibility == View.GONE }

        assertEquals(1, retries)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.offlineOverlay).visibility)
    }

    @Test
    fun aCarouselBoundAgainKeepsOneRowOfPageDots() {
        val adapter = home.adapter as GenericRecyclerViewAdapter<*>
        val position = adapter.listItems.indexOfFirst { it is ItemCollectionItemView }
        val carousel = home.findViewHolderForAdapterPosition(position) as HorizontalRecyclerViewHolder
        carousel.bind(adapter.listItems[position] as ItemCollectionItemView, position, adapter.screenInfo)
        assertEquals(1, (carousel.itemView as RecyclerView).itemDecorationCount)
    }

    @Test
    fun theSubscribeCardOffersItsProductAndIsGoneOnceSubscribed() {
        val position = (home.adapter as GenericRecyclerViewAdapter<*>).listItems.indexOfFirst { it is Subscribe }
        home.scrollToPosition(position)
        activity.waitFor("the subscribe card") { home.findViewHolderForAdapterPosition(position) is SubscribeViewHolder }
        val card = home.findViewHolderForAdapterPosition(position)!!.itemView as TextView
        assertEquals("Exclusive Premium offer", card.text.toString())
        card.tap()

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(SubscribeActivity::class.java.name, intent.component!!.className)
        val subscribe = Robolectric.buildActivity(SubscribeActivity::class.java, intent).setup().get()
        val offers = subscribe.findViewById<LinearLayout>(R.id.subscriptionView)
        // This waitUntil is the package-level one, which settles the app between checks instead of
        // laying out the window.
        waitUntil("the offer") { offers.childCount > 0 }
        assertEquals(listOf("£49.99/year"), (0 until offers.childCount).map { offers.getChildAt(it).findViewById<TextView>(R.id.priceText).text.toString() })

        Purchases.recordPaymentForTest("noa_premium_annual_1_week_trial_2021")
        subscribe.findViewById<View>(R.id.continueButton).performClick()
        waitUntil("the subscription") { !User.currentUser(activity).canSubscribe() }
        // A new main screen is built so the feed is loaded again for the now premium user.
        val premiumHome = startMainScreen().findViewById<RecyclerView>(R.id.homeRecyclerView)
        waitUntil("the premium home feed") { premiumHome.childCount > 0 }
        assertTrue((premiumHome.adapter as GenericRecyclerViewAdapter<*>).listItems.none { it is Subscribe })
    }

    @Test
    fun aPublisherCardInTheCarouselOpensThePublishersProfile() {
        home.scrollToPosition(home.adapter!!.itemCount - 1)
        var card: PublisherFeatureViewHolder? = null
        activity.waitFor("the publishers carousel") {
            card = home.rows().filterIsInstance<HorizontalRecyclerViewHolder>()
                .flatMap { (it.itemView as RecyclerView).rows() }.filterIsInstance<PublisherFeatureViewHolder>().firstOrNull()
            card != null
        }
        card!!.itemView.performClick()
        activity.waitFor("the publisher's profile") {
            // The profile screen counts as open only once its title shows the publisher's name.
            activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is ProfileFragment &&
                    activity.findViewById<TextView?>(R.id.titleTextView)?.text == "The Harbour Times"
        }
    }

    @Test
    fun theFollowingCardListsTheSeriesFollowedSinceTheLastVisit() {
        val list = { activity.findViewById<RecyclerView?>(R.id.playlistListView) }
        quickAccessCards().first { it.title() == "Following" }.itemView.tap()
        activity.waitFor("the list with no series") { list()?.childCount == 1 }
        activity.onBackPressed()
        val api = Backend.api(User.currentUser(activity).basicAuthToken)
        runBlocking { listOf(1, 3).forEach { api.followPlaylist(it).await() } }

        // Going back brings a new home list, so home is reassigned to it; a missing list counts as
        // zero rows.
        activity.waitFor("the home feed") { activity.findViewById<RecyclerView?>(R.id.homeRecyclerView)?.also { home = it }?.childCount ?: 0 > 0 }
        quickAccessCards().first { it.title() == "Following" }.itemView.tap()
        activity.waitFor("the followed series") { list()?.rows()?.count { it is SeriesViewHolder } == 2 }
    }

    /**
     * Requires exactly one quick-access row among the laid-out home rows. Its item view is the
     * grid whose card holders are returned.
     */
    private fun quickAccessCards(): List<QuickAccessCardViewHolder> {
        val grid = home.rows().filterIsInstance<QuickAccessCardsViewHolder>().single().itemView as RecyclerView
        return grid.rows().filterIsInstance<QuickAccessCardViewHolder>()
    }

    private fun QuickAccessCardViewHolder.title() = itemView.findViewById<TextView>(R.id.titleTextView).text.toString()
}
