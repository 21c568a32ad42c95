/*
 * Robolectric tests that walk each rating popup chain on the main screen against Backend's server
 * and then check what the server stored. Server state is set up first through the API (ratings and
 * listening history), and then openHome starts the screen. Each step calls popup<T>() to wait
 * until T is the only shown SlidingDialogFragment with a view, then clicks or types on it.
 * assertRatings then polls the server's stored ratings as strings until they match.
 */
package com.norvodex.noa.ui.rating

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.norvodex.noa.Backend
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.types.ArticleViewTypes
import com.norvodex.noa.config.constants.types.ViewTypes
import com.norvodex.noa.audio.startAudioService
import com.norvodex.noa.audio.bindAudioService
import com.norvodex.noa.config.constants.types.RatingPopupType
import com.norvodex.noa.ui.permissions.PermissionPopup
import com.norvodex.noa.ui.series.popup.SeriesStartPopup
import com.norvodex.noa.ui.subscriptions.subscribe_popup.SubscribePopupErrorFragment
import org.robolectric.Robolectric
import com.norvodex.noa.data.db.Rating
import com.norvodex.noa.data.models.requestmodels.ArticleHistoryRequest
import com.norvodex.noa.data.models.requestmodels.RatingRequest
import com.norvodex.noa.data.models.requestmodels.RatingRequestValue
import com.norvodex.noa.data.repository.RatingRepository
import com.norvodex.noa.data.shared_prefs.User
import com.norvodex.noa.next
import com.norvodex.noa.settle
import com.norvodex.noa.ui.RecordingMainActivity
import com.norvodex.noa.ui.rating.popups.AppRatingFeedbackPopup
import com.norvodex.noa.ui.rating.popups.AppRatingPlayStorePopup
import com.norvodex.noa.ui.rating.popups.AppRatingPopup
import com.norvodex.noa.ui.rating.popups.ArticleRatingPopup
import com.norvodex.noa.ui.rating.popups.IdeasRatingPopup
import com.norvodex.noa.ui.rating.popups.NpsRatingPopup
import com.norvodex.noa.ui.rating.popups.SeriesRatingPopup
import com.norvodex.noa.ui.rating.popups.ThankYouRatingPopup
import com.norvodex.noa.ui.rating.viewholders.NpsRatingViewHolder
import com.norvodex.noa.ui.rating.viewholders.SeriesRatingViewHolder
import com.norvodex.noa.ui.rows
import com.norvodex.noa.ui.shared.adapters.GenericRecyclerViewAdapter
import com.norvodex.noa.ui.shared.extensions.SlidingDialogFragment
import com.norvodex.noa.ui.startMainScreen
import com.norvodex.noa.ui.tap
import com.norvodex.noa.ui.waitFor
import android.os.Looper
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rating flows as the app starts them: the home cards, the server's app rating and a completed article. */
@RunWith(RobolectricTestRunner::class)
class RatingFlowsTest {

    /**
     * user is set in signIn. activity and home are set by openHome or by the recreation test, and
     * reading them before that throws.
     */
    private lateinit var user: User
    private lateinit var activity: RecordingMainActivity
    private lateinit var home: RecyclerView

    @Before
    fun signIn() {
        user = Backend.signedInUser()
    }

    @Test
    fun theNpsCardLeadsThroughIdeasToThankYou() {
        openHome()
        val card = home.rows().filterIsInstance<NpsRatingViewHolder>().single()
        // Circle 8 opens the NPS popup, and the submitted score shows as {2=8} in the first stored
        // rating.
        card.itemView.findViewById<View>(R.id.npsCircle8).performClick()

        popup<NpsRatingPopup>().click(R.id.submitButton)
        popup<IdeasRatingPopup>().type(R.id.ideasEditText, "More science").click(R.id.sendButton)
        popup<ThankYouRatingPopup>().click(R.id.doneButton)

        // The typed idea is stored as a second rating whose value is -1 and whose text is the
        // idea.
        assertRatings(listOf("APP 2 {2=8} ", "APP 2 {2=-1} More science"))
        assertTrue(shownPopups().isEmpty())
        // Once answered, the NPS card must leave the refreshed feed while other items remain.
        activity.waitFor("the feed without the NPS card") { homeItems().isNotEmpty() && homeItems().none { it is Rating && it.type == "APP" } }
    }

    @Test
    fun theSeriesCardOfACompletedSeriesLeadsThroughIdeasToThankYou() {
        // The server asks for a series rating once the app and NPS ratings are in and a series was completed
        val api = Backend.api(user.basicAuthToken)
        // Both app ratings are awaited before the screen opens, so the server already has them
        // when it picks the home card.
        runBlocking {
            api.submitRating(RatingRequest(1, "APP", arrayListOf(RatingRequestValue(1, 5)), "")).await()
            api.submitRating(RatingRequest(2, "APP", arrayListOf(RatingRequestValue(2, 9)), "")).await()
        }
        listened(7, 8)
        openHome()
        val position = homeItems().indexOfFirst { it is Rating && it.type == "PLAYLIST" }
        // The series card may be off screen, and its holder is null until it is scrolled to and
        // laid out.
        home.scrollToPosition(position)
        activity.waitFor("the series rating card") { home.findViewHolderForAdapterPosition(position) != null }
        (home.findViewHolderForAdapterPosition(position) as SeriesRatingViewHolder).itemView.tap()

        val series = popup<SeriesRatingPopup>()
        assertEquals("Life on Mars?", series.text(R.id.subTitleTextView))
        // Question groups 1 to 4 get 4, 5, 3 and 2 stars, which show as 11=4, 12=5, 13=3 and 14=2
        // in the stored series rating.
        listOf(R.id.rating1 to R.id.rateStar4, R.id.rating2 to R.id.rateStar5, R.id.rating3 to R.id.rateStar3, R.id.rating4 to R.id.rateStar2)
            .forEach { (group, star) -> series.requireView().findViewById<View>(group).findViewById<View>(star).performClick() }
        series.click(R.id.submitButton)
        popup<IdeasRatingPopup>().type(R.id.ideasEditText, "Longer episodes").click(R.id.sendButton)
        popup<ThankYouRatingPopup>()

        // The two app ratings submitted above are in the server's list too, so they are expected
        // here.
        assertRatings(listOf("APP 1 {1=5} ", "APP 2 {2=9} ", "PLAYLIST 3 {11=4, 12=5, 13=3, 14=2} ", "PLAYLIST 3 {3=-1} Longer episodes"))
    }

    @Test
    fun aCompletedArticleOpensItsRatingWhichLeadsThroughIdeasToThankYou() {
        val service = startAudioService()
        openHome()
        // Only playable articles are kept, and two are taken so the first is not the queue's last.
        val articles = Backend.articles(user, 12).filter { it.canPlay }.take(2)
        val article = articles.first()
        activity.onArticleSelected(articles, true, false, ArticleViewTypes.URL)
        // A second after the tap the queue holds the list's next article: an article ends as completed
        // when another follows it (the queue's last one only pauses)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Playing by media id starts with an advert. The advert must be prepared and ended before
        // the article plays, and the article must then be prepared and ended so that it completes
        // and opens its rating.
        service.mediaSessionCallback.onPlayFromMediaId(article.idAsString, null)
        activity.waitFor("the advert") { service.viewModel.isPlayingAd }
        service.prepared(activity)
        service.ended()
        activity.waitFor("the article") { service.playingId() == article.idAsString }
        service.prepared(activity)
        service.ended()

        val popup = popup<ArticleRatingPopup>()
        popup.requireView().findViewById<View>(R.id.rating1).findViewById<View>(R.id.rateStar4).performClick()
        popup.requireView().findViewById<View>(R.id.rating2).findViewById<View>(R.id.rateStar5).performClick()
        popup.click(R.id.submitButton)
        popup<IdeasRatingPopup>().type(R.id.ideasEditText, "Great voice").click(R.id.sendButton)
        popup<ThankYouRatingPopup>()

        val id = article.id
        // Groups 1 and 2 got 4 and 5 stars, stored as 7=4 and 8=5; the idea is keyed by the
        // article id with value -1.
        assertRatings(listOf("ARTICLE $id {7=4, 8=5} ", "ARTICLE $id {$id=-1} Great voice"))
    }

    @Test
    fun fiveStarsForTheAppLeadToTheReviewPath() {
        openHomeDueForTheAppRating()
        // Five stars lead to the store popup rather than the feedback one.
        popup<AppRatingPopup>().click(R.id.appRateStar5)

        // No Play Store here, so the in-app review fails and its fallback shows, once
        popup<AppRatingPlayStorePopup>().click(R.id.reviewButton)
        // The review button records exactly one navigation, to APP_STORE.
        assertEquals(listOf(ViewTypes.StaticView.APP_STORE), activity.navigations)
        assertRatings(listOf("APP 1 {1=5} "))
        // Once answered, the app rating is no longer what the server asks for next; it now asks
        // for rating 2.
        assertEquals(2, nextRating()?.id)
    }

    @Test
    fun fewStarsForTheAppLeadThroughFeedbackToThankYou() {
        openHomeDueForTheAppRating()
        popup<AppRatingPopup>().click(R.id.appRateStar2)

        // Clicks, typing and submit are chained on the same popup, since click and type return it.
        popup<AppRatingFeedbackPopup>().click(R.id.feedbackOption1).type(R.id.suggestionsEditText, "Fewer ads").click(R.id.submitButton)
        popup<ThankYouRatingPopup>()

        // The chosen option is stored as its own rating, separate from the typed text.
        assertRatings(listOf("APP 1 {1=2} ", "APP 1 {1=-1} Fewer ads", "APP 1 {1=-1} IMPROVEMENT_NEEDED_BUTTONS:Too many ads"))
    }

    @Test
    fun anEmptyAppFeedbackIsNotSent() {
        openHomeDueForTheAppRating()
        popup<AppRatingPopup>().click(R.id.appRateStar1)

        // Submitting with no option and no text still reaches the thank-you popup.
        popup<AppRatingFeedbackPopup>().click(R.id.submitButton)
        popup<ThankYouRatingPopup>()

        // Only the star rating is stored, because an empty feedback sends nothing.
        assertRatings(listOf("APP 1 {1=1} "))
    }

    @Test
    fun popupsShownWhenTheSystemRecreatesTheScreenAreShownAgain() {
        bindAudioService()
        // The controller is kept so the activity can be recreated later in the test.
        val screen = Robolectric.buildActivity(RecordingMainActivity::class.java).setup()
        activity = screen.get()
        val articles = Backend.articles(user, 2)
        listOf(RatingPopupType.RATING_NPS, RatingPopupType.RATING_IDEAS, RatingPopupType.RATING_STORY, RatingPopupType.RATING_ARTICLE,
            RatingPopupType.RATING_APP, RatingPopupType.RATING_APP_PLAY_STORE, RatingPopupType.RATING_APP_FEEDBACK)
            .forEach { activity.showRatingPopup(it, null, 5, articles.first()) }
        SeriesStartPopup(articles.last(), articles).show(activity.supportFragmentManager, "SeriesStartPopup")
        SubscribePopupErrorFragment.newInstance("Card declined").show(activity.supportFragmentManager, "SubscribePopupErrorFragment")
        PermissionPopup(0).show(activity.supportFragmentManager, "PermissionPopup")
        settle()
        val shown = shownPopups().map { it::class.java }.toSet()
        // Seven rating types and three other popups give ten distinct classes only if each type
        // shows its own popup class.
        assertEquals(10, shown.size)

        screen.recreate()
        // Recreation replaces the activity, so the field is read again from the controller.
        activity = screen.get()
        settle()
        assertEquals(shown, shownPopups().map { it::class.java }.toSet())
        // The error text and the number 5 must survive recreation, not just the popup classes.
        assertEquals("Card declined", shownPopups().filterIsInstance<SubscribePopupErrorFragment>().single().text(R.id.section1ParaTextView))
        assertTrue(shownPopups().filterIsInstance<AppRatingPlayStorePopup>().single().text(R.id.appreciateText).contains("5"))
    }

    private fun openHome() {
        activity = startMainScreen()
        home = activity.findViewById(R.id.homeRecyclerView)
        // Waits for at least one bound row so callers can read the feed.
        activity.waitFor("the home feed") { home.childCount > 0 }
    }

    /** The server asks for the app rating once three articles were completed; the main screen opens it. */
    private fun openHomeDueForTheAppRating() {
        listened(4, 9, 12)
        openHome()
    }

    private fun listened(vararg articleIds: Int) {
        val api = Backend.api(user.basicAuthToken)
        // Posts one history entry per id, each awaited in turn, before the screen opens.
        runBlocking { articleIds.forEach { api.postArticleHistory(ArticleHistoryRequest(it, 5.0, 5.0, 0)).await() } }
    }

    /**
     * The adapter's items, including rows not bound to a view, which is why a position found here
     * may need scrolling.
     */
    private fun homeItems() = (home.adapter as GenericRecyclerViewAdapter<*>).listItems

    /** The rating the server asks for next, as the app fetches it. */
    private fun nextRating(): Rating? {
        val repository = RatingRepository(Backend.api(user.basicAuthToken))
        // Builds its own repository on the user's token, apart from the screen's state.
        return repository.getHomeRating().next { repository.requestRating() }
    }

    /** Waits (up to 10 s) for the server to hold the ratings, in any order, and checks them. */
    private fun assertRatings(expected: List<String>) {
        // Both sides are sorted, so the order in which ratings arrive does not matter.
        val stored = { Backend.server.ratingsOf(user.email).sorted() }
        val deadline = System.currentTimeMillis() + 10_000
        // Checks again after each settle(20) until the lists match or 10 000 ms pass; on timeout
        // the final assert reports the difference.
        while (stored() != expected.sorted() && System.currentTimeMillis() < deadline) settle(20)
        // One more settle, so a rating arriving just after the match still shows up and fails the
        // check.
        settle()
        assertEquals(expected.sorted(), stored())
    }

    private fun shownPopups() = activity.supportFragmentManager.fragments.filterIsInstance<SlidingDialogFragment>()

    /** Waits for the popup to be the only one shown and returns it. */
    private inline fun <reified T : SlidingDialogFragment> popup(): T {
        // Requires T to be the only shown popup with its view created, so the previous popup must
        // have closed first.
        activity.waitFor("${T::class.java.simpleName}") { shownPopups().singleOrNull() is T && shownPopups().single().view != null }
        return shownPopups().single() as T
    }

    private fun <T : SlidingDialogFragment> T.click(id: Int): T = apply {
        requireView().findViewById<View>(id).performClick()
        // past the short delay some popups close after
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun <T : SlidingDialogFragment> T.type(id: Int, text: String): T = apply {
        // Sets the text only; nothing is sent until a button is clicked.
        requireView().findViewById<EditText>(id).setText(text)
    }

    private fun SlidingDialogFragment.text(id: Int) = requireView().findViewById<android.widget.TextView>(id).text.toString()
}
